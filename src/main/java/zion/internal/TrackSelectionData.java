package zion.internal;

public final class TrackSelectionData{
	public final int[] trackTypes;
	public final TrackGroupKey[] trackGroups;
	public final int[][][] trackSubsets;
	public final int[] trackGroupTypes;
	public final TrackGroupKey mixedTrackGroup;
	public final int length;
	/**
	 * The parameter order differs from the field order, with trackGroupTypes before trackSubsets.
	 * trackTypes must be non-null because length comes from it.
	 */
	public TrackSelectionData(int[] trackTypes, TrackGroupKey[] trackGroups, int[] trackGroupTypes, int[][][] trackSubsets, TrackGroupKey mixedTrackGroup){
		super();
		this.trackTypes = trackTypes;
		this.trackGroups = trackGroups;
		this.trackSubsets = trackSubsets;
		this.trackGroupTypes = trackGroupTypes;
		this.mixedTrackGroup = mixedTrackGroup;
		this.length = trackTypes.length;
	}
}
