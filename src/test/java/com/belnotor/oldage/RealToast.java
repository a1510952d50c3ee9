package com.belnotor.oldage;

import android.compat.Compatibility;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCompatibility;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the real Toast run, as on a device: the score screens style Toast.getView(), which
 * Robolectric's own Toast shadow never makes. Shown toasts are recorded instead of posted.
 */
@Implements(Toast.class)
public class RealToast {

    /**
     * Cleared by Screens.freshProcess, so texts() holds only the current test's toasts.
     */
    static final List<Toast> shown = new ArrayList<>();
    @RealObject
    Toast toast;

    @Implementation
    protected void show() {
        // Recording the toast in place of posting it keeps it out of Robolectric's toast list.
        shown.add(toast);
    }

    static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shown) {
            // getView() is non-null only while change 147798919 is disabled, that is, for a target
            // SDK of 29 or lower.
            texts.add(((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        }
        return texts;
    }

    /** Text toasts lose their view only for apps targeting SDK 30 or later (change 147798919). */
    @Implements(Compatibility.class)
    public static class TargetSdkCompatibility extends ShadowCompatibility {
        @Implementation
        protected static boolean isChangeEnabled(long changeId) {
            if (changeId == 147798919L) {
                return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 29;
            }
            // Every other change keeps Robolectric's answer.
            return ShadowCompatibility.isChangeEnabled(changeId);
        }
    }
}
