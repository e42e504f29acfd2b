package zion.internal;

import java.util.Objects;

/**
 * Timeline wrapper that reports placeholder uids in place of the given window and period uids.
 */
public final class PlaceholderTimeline extends WrappingTimeline {

  /** A unique object used for placeholder UIDs. */
  public static final Object PLACEHOLDER_UID = new Object();

  public final Object windowUid;
  public final Object periodUid;

  /**
   * Creates instance with a placeholder child timeline.
   *
   * @param timeline A child timeline.
   * @param windowUid The window uid that is reported as the placeholder window uid.
   * @param periodUid The period uid that is reported as {@link #PLACEHOLDER_UID}; may be null.
   */
  public PlaceholderTimeline(CallbackResult timeline, Object windowUid,  Object periodUid) {
    super(timeline);
    this.windowUid = windowUid;
    this.periodUid = periodUid;
  }

  @Override
  public final int indexOf(Object uid) {
    // The placeholder is mapped back only when a periodUid exists; otherwise it is looked up as
    // is.
    if (PLACEHOLDER_UID == uid && periodUid != null) {
      // Map the placeholder uid back to the original period uid.
      uid = periodUid;
    }
    return timeline.indexOf(uid);
  }

  @Override
  public final PeriodInfo fillPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
    timeline.fillPeriod(periodIndex, period, setIds);
    // Replaced only when setIds is true; without ids the period keeps what the child filled in.
    if (Objects.equals(period.uid, periodUid) && setIds) {
      period.uid = PLACEHOLDER_UID;
    }
    return period;
  }

  @Override
  public final Object periodUidAt(int periodIndex) {
    Object periodUid = timeline.periodUidAt(periodIndex);
    int version = PlatformInfo.sdkVersion;
    // Same replacement as fillPeriod, so indexOf maps the returned placeholder back to the child's
    // uid.
    return Objects.equals(periodUid, this.periodUid) ? PLACEHOLDER_UID : periodUid;
  }

  @Override
  public final TimelineState fillWindow(
          int windowIndex, TimelineState window, long defaultPositionProjectionUs) {
    timeline.fillWindow(windowIndex, window, defaultPositionProjectionUs);
    // Window uids are replaced without a setIds check, using TimelineState's placeholder rather
    // than this class's.
    if (Objects.equals(window.uid, windowUid)) {
      window.uid = TimelineState.PLACEHOLDER_UID;
    }
    return window;
  }
}
