/*
 * Serves three unrelated jobs through four untyped fields, which each method casts to its own
 * types: asking the platform Spatializer whether a track format can be spatialized, comparing
 * per-channel counters with their last seen activity, and resolving the messaging auto-init
 * setting. An instance suits only the job whose objects fill its fields, and the other methods
 * would fail on a cast. Both stateful jobs hold the instance lock and use flag as a marker.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

public final class AudioSpatializerGate {
    public boolean flag;
    public Object source;
    public Object state;
    public Object target;

    /**
     * Some channel counts are remapped before the mask lookup: audio/eac3-joc reporting 16 is
     * looked up as 12, and audio/iamf with the unknown count -1 as 6. A count with no mask gives
     * false without asking the platform.
     */
    public boolean canSpatialize(PlaybackAttributes attributes, TrackFormat format) {
        String mimeType = format.mimeType;
        int channelCount = format.channelCount;
        if(Objects.equals(mimeType, "audio/eac3-joc")) {
            if(channelCount == 16) {
                channelCount = 12;
            }
        }
        else if(Objects.equals(mimeType, "audio/iamf")) {
            if(channelCount == -1) {
                channelCount = 6;
            }
        }
        else if(Objects.equals(mimeType, "audio/ac4") && (channelCount == 18 || channelCount == 21)) {
            channelCount = 24;
        }
        int channelMask = MediaUtil.getChannelMask(channelCount);
        if(channelMask == 0) {
            return false;
        }
        AudioFormat.Builder builder = new AudioFormat.Builder().setEncoding(2).setChannelMask(channelMask);
        int sampleRate = format.sampleRate;
        // -1 means the rate is unknown, so the builder keeps its default rate.
        if(sampleRate != -1) {
            builder.setSampleRate(sampleRate);
        }
        return ((Spatializer)this.source).canBeSpatialized((AudioAttributes)attributes.getPlatformAttributes().audioAttributes, builder.build());
    }

    // Per entry: 1 = became active, 2 = became inactive, 0 = unchanged
    public int[] computeChangedChannels() {
        // Returns null unless flag marks new counts. Otherwise it records for each entry whether
        // its activity (count above zero) changed, saves that activity and clears the mark. state
        // and target must be at least as long as the counter array. For example, counts {3, 0}
        // after {false, true} give {1, 2}, and an immediate repeat returns null.
        synchronized(this) {
            if(!this.flag) {
                return null;
            }
            long[] counts = (long[])this.source;
            for(int i = 0; i < counts.length; ++i) {
                boolean active = counts[i] > 0L;
                boolean[] previous = (boolean[])this.state;
                boolean wasActive = previous[i];
                int change = 1;
                if(active != wasActive) {
                    int[] changes = (int[])this.target;
                    if(!active) {
                        change = 2;
                    }
                    changes[i] = change;
                }
                else {
                    ((int[])this.target)[i] = 0;
                }
                previous[i] = active;
            }
            this.flag = false;
            // The copy means callers cannot change the array that is reused on the next call.
            return (int[])((int[])this.target).clone();
        }
    }

    public boolean isAutoInitEnabled() {
        synchronized(this) {
            synchronized(this) {
                if(!this.flag) {
                    // flag is set even when nothing is found, so the read runs only once. Later
                    // calls then use the default, which is read under the config object's own
                    // lock.
                    this.state = (Boolean)this.readAutoInitFlag();
                    if(((Boolean)this.state) == null) {
                        EventCallback callback = new EventCallback(4);
                        ((EventBus)this.source).subscribe(callback);
                    }
                    this.flag = true;
                }
            }
            Boolean enabled = (Boolean)this.state;
            if(enabled != null) {
                return (boolean)enabled;
            }
            com.google.firebase.a app = ((FirebaseMessaging)this.target).a_2;
            app.a();
            DataCollectionConfig config = (DataCollectionConfig)app.g.get();
            synchronized(config) {
                return config.defaultEnabled;
            }
        }
    }

    public Boolean readAutoInitFlag() {
        com.google.firebase.a app = ((FirebaseMessaging)this.target).a_2;
        app.a();
        Context context = app.a;
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
        // A value saved in preferences at runtime wins over manifest metadata. A missing package
        // yields null, as do absent keys in both places.
        if(preferences.contains("auto_init")) {
            return preferences.getBoolean("auto_init", false);
        }
        try {
            PackageManager pm = context.getPackageManager();
            if(pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 128);
                if(applicationInfo != null) {
                    BaseBundle metaData = applicationInfo.metaData;
                    if(metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                    }
                }
            }
        }
        catch(PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
