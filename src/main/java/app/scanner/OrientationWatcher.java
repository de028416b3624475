/*
 * Listens to orientation sensor events at the normal sensor rate and, on each one, reads the
 * current display rotation through the RotationListener's windowManager. When the rotation
 * differs from the last one stored in state.lastRotation, the new value is stored and a task
 * wrapping state.callback is posted through the barcode view's stateHandler to run 250 ms later.
 */
package app.scanner;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.BarcodeView;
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
    r2.l_2 clock = (r2.l_2) state.callback;
    // Events that arrive before both windowManager and callback are set on the state are ignored.
    if (win == null || clock == null) {
      return;
    }
    var rot = win.getDefaultDisplay().getRotation();
    if (rot != state.lastRotation) {
      state.lastRotation = rot;
      // Handle the new rotation after a short delay
      ((BarcodeView) clock.c).stateHandler.postDelayed(new a2.q_2(22, clock), 250L);
    }
  }
}
