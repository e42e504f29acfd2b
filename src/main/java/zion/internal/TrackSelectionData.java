/*
 * An immutable holder for track-selection arrays and a mixed track group, stored as passed without
 * copying.
 */
package zion.internal;

import androidx.media3.exoplayer.source.TrackGroupArray;

public final class TrackSelectionData{
	public final int[] trackTypes;
	public final TrackGroupArray[] trackGroups;
	public final int[][][] trackSubsets;
	public final int[] trackGroupTypes;
	public final TrackGroupArray mixedTrackGroup;
	public final int length;
	/**
	 * The parameter order differs from the field order: trackGroupTypes comes before trackSubsets.
	 */
	public TrackSelectionData(int[] trackTypes, TrackGroupArray[] trackGroups, int[] trackGroupTypes, int[][][] trackSubsets, TrackGroupArray mixedTrackGroup){
		super();
		this.trackTypes = trackTypes;
		this.trackGroups = trackGroups;
		this.trackSubsets = trackSubsets;
		this.trackGroupTypes = trackGroupTypes;
		this.mixedTrackGroup = mixedTrackGroup;
		// length comes from trackTypes alone. The other arrays are not checked against it.
		this.length = trackTypes.length;
	}
}
