/*
 * Scores one track of a media3 TrackGroup against language and role preferences. The constructor
 * computes every score once, from the track's format (element), the selection parameters and a
 * label. compareTo orders candidates by those scores through a Guava ComparisonChain. getSize
 * returns rank, which is 1 only when the format is supported and the track matches a preference or
 * has a qualifying flag.
 */
package zion.internal;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.RendererCapabilities;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

public final class TrackCandidate2 extends TableSlot implements Comparable {
  /**
   * Index of the first preferred language with a positive match score, or Integer.MAX_VALUE if
   * none matches.
   */
  public final int keywordIndex;
  public final boolean isRendererSupported;
  public final int keywordScore;
  public final boolean hasRoleFlag;
  public final int flagBitCount;
  public final boolean hasForcedFlag;
  public final boolean hasAccessibilityFlag;
  public final int labelScore;
  public final int rank;

  public TrackCandidate2(int rendererIndex, TrackGroup trackGroup, int trackIndex,
                         SelectionParameters params, int formatSupport, String label) {
    super(rendererIndex, trackGroup, trackIndex);
    this.isRendererSupported = RendererCapabilities.isFormatSupported(formatSupport, false);
    // Selection flag bits 1 and 2 set hasRoleFlag and hasForcedFlag below.
    int selectionFlags = this.element.selectionFlags;
    ImmutableList<String> preferredLanguages = params.preferredLanguages;
    this.hasRoleFlag = (selectionFlags & 1) != 0;
    this.hasForcedFlag = (selectionFlags & 2) != 0;
    // With no language preferences, one empty language is tried so the track can still get a
    // score.
    ImmutableList<String> languages = preferredLanguages.isEmpty() ? ImmutableList.of("") : preferredLanguages;
    int prevLangIndex = Integer.MAX_VALUE;
    int firstMatchScore = 0;
    for (int i = 0; i < languages.size(); i++) {
      int langScore = StringMatcher.getMatchScore(this.element, languages.get(i), false);
      if (langScore > 0) {
        firstMatchScore = langScore;
        prevLangIndex = i;
        break;
      }
    }
    this.keywordIndex = prevLangIndex;
    this.keywordScore = firstMatchScore;
    int roleFlags = this.element.roleFlags;
    int requiredRole = params.preferredRoleFlags;
    // An exact, non-zero role match scores Integer.MAX_VALUE; otherwise the score is the number of
    // shared role bits, so roles 0b0110 against 0b0011 give 1, and roles 0 give 0.
    this.flagBitCount = (roleFlags == 0 || roleFlags != requiredRole) ? Integer.bitCount(roleFlags & requiredRole) : Integer.MAX_VALUE;
    this.hasAccessibilityFlag = (this.element.roleFlags & 0x440) != 0;
    // A label that normalizes to null is matched with the undetermined flag set.
    boolean labelUndetermined = StringMatcher.normalize(label) == null;
    this.labelScore = StringMatcher.getMatchScore(this.element, label, labelUndetermined);
    // Primary when a language matched, when there are no language preferences and some role bit is
    // shared, when flag bit 1 is set, or when flag bit 2 is set and the label matches.
    boolean isPrimary = this.keywordScore > 0 || (preferredLanguages.isEmpty() && this.flagBitCount > 0) || this.hasRoleFlag || (this.hasForcedFlag && this.labelScore > 0);
    this.rank = RendererCapabilities.isFormatSupported(formatSupport, params.allowVideoMixedMimeTypeAdaptiveness) && isPrimary ? 1 : 0;
  }

  @Override
  public boolean matches(TableSlot other) {
    TrackCandidate2 otherTrackCandidate2 = (TrackCandidate2) other;
    return false;
  }

  @Override
  public int getSize() {
    return this.rank;
  }

  public int compareCandidates(TrackCandidate2 other) {
    Ordering reverseOrder = this.keywordScore == 0 ? Ordering.natural() : Ordering.natural().reverse();
    // Compares in order: renderer support, earlier language index, language score, shared role
    // bits, flag bit 1, flag bit 2 and label score. The flag bit 2 term is reversed when this
    // candidate matched a language, so in that case a track with the flag ranks lower.
    ComparisonChain chain = ComparisonChain.start().compareFalseFirst(this.isRendererSupported, other.isRendererSupported).compare(this.keywordIndex, other.keywordIndex, Ordering.natural().reverse()).compare(this.keywordScore, other.keywordScore).compare(this.flagBitCount, other.flagBitCount).compareFalseFirst(this.hasRoleFlag, other.hasRoleFlag).compare(Boolean.valueOf(this.hasForcedFlag), Boolean.valueOf(other.hasForcedFlag), reverseOrder).compare(this.labelScore, other.labelScore);
    // Accessibility roles break ties only when no role bit is shared; compareTrueFirst makes a
    // track with them compare lower.
    if (this.flagBitCount == 0) {
      chain = chain.compareTrueFirst(this.hasAccessibilityFlag, other.hasAccessibilityFlag);
    }
    return chain.result();
  }

  @Override
  public int compareTo(Object other) {
    return compareCandidates((TrackCandidate2) other);
  }
}
