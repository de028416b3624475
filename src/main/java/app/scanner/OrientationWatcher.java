/*
 * Listens to orientation sensor events at the normal sensor rate and, on each one, reads the
 * current display rotation through the RotationListener's windowManager. When the rotation
 * differs from the last one stored in state.lastRotation, the new value is stored and handed to
 * state.callback, which posts its task through the barcode view's stateHandler to run 250 ms later.
 */
package app.scanner;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.RotationCallback;
import com.journeyapps.barcodescanner.RotationListener;

/**
 * Watches for changes of the display rotation and notifies the barcode view's callback.
 */
public final class OrientationWatcher extends OrientationEventListener {
  public final RotationListener state;

  public OrientationWatcher(RotationListener state, Context ctx) {
    super(ctx, SensorManager.SENSOR_DELAY_NORMAL);
    this.state = state;
  }

  @Override
  public final void onOrientationChanged(int orient) {
    RotationListener state = this.state;
    WindowManager win = (WindowManager) state.windowManager;
    RotationCallback clock = (RotationCallback) state.callback;
    // Events that arrive before both windowManager and callback are set on the state are ignored.
    if (win == null || clock == null) {
      return;
    }
    var rot = win.getDefaultDisplay().getRotation();
    if (rot != state.lastRotation) {
      state.lastRotation = rot;
      // The callback handles the new rotation after a short delay
      clock.onRotationChanged(rot);
    }
  }
}
