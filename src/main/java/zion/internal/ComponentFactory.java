package zion.internal;

import android.content.Context;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.VideoGraph;

import java.util.List;

public interface ComponentFactory {
    VideoGraph create(Context context, ColorInfo componentRegistry, DebugViewProvider componentContainer, VideoGraph.Listener componentOwner, List list) throws WrappedException2;
}
