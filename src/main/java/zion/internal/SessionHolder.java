package zion.internal;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class SessionHolder {
  public DrmSessionEventListener session;
}
