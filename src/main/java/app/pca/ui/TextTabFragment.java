/*
 * Shows one block of text. onCreateView inflates fragment_pca_text_tab, then onViewCreated reads
 * the "text" argument that PcaTabAdapter sets and puts it into tvBody.
 */
package app.pca.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadetec.mobilego.R;
import kotlin.jvm.internal.Intrinsics;

public final class TextTabFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_pca_text_tab, container, false);
        Intrinsics.checkNotNullExpressionValue(v, "inflate(...)");
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) view.findViewById(R.id.tvBody);
        Bundle arguments = getArguments();
        String string = arguments != null ? arguments.getString("text") : null;
        // Missing arguments or a missing key show an empty string instead of null.
        textView.setText(string == null ? "" : string);
    }
}
