/*
 * Builds the intents that open screens from list rows elsewhere in the app. pcaDetailIntent opens
 * the analysis of one PCA result, by its id.
 */
package app.shared;

import android.content.Context;
import android.content.Intent;

import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;

public final class Intents {
    private Intents() {
    }

    public static Intent pcaDetailIntent(Context context, long pcaId) {
        return PcaDetailActivity.newIntent(context, pcaId);
    }
}
