/*
 * Listens to orientation sensor events at the normal sensor rate and, on each one, reads the
 * current display rotation through the WindowManager held in the shared state's d field. When the
 * rotation differs from the last one stored in state.c, the new value is stored and a task
 * wrapping state.f is posted through the barcode view's d to run 250 ms later.
 */
package app.scanner;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.BarcodeView;

/**
 * Watches for changes of the display rotation and notifies the barcode view's callback.
 */
public final class OrientationWatcher extends OrientationEventListener {
  public final d4.n_2 state;

  public OrientationWatcher(d4.n_2 state, Context ctx) {
    super(ctx, SensorManager.SENSOR_DELAY_NORMAL);
    this.state = state;
  }

  @Override
  public final void onOrientationChanged(int orient) {
    d4.n_2 state = this.state;
    WindowManager win = (WindowManager) state.d;
    r2.l_2 clock = (r2.l_2) state.f;
    // Events that arrive before both d and f are set on the state are ignored.
    if (win == null || clock == null) {
      return;
    }
    var rot = win.getDefaultDisplay().getRotation();
    if (rot != state.c) {
      state.c = rot;
      // Handle the new rotation after a short delay
      ((BarcodeView) clock.c).d.postDelayed(new a2.q_2(22, clock), 250L);
    }
  }
}
