/*
 * Shows the engage contact list. When the view is created, it attaches the mode-0
 * EngageListAdapter to the RecyclerView, observes the view model's contacts and then starts a
 * load.
 */
package app.engage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quadetec.mobilego.R
import app.layout.EngageListBinding
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel
import com.quadetec.mobilego.util.UiActionHandler
import app.alerts.LifecycleCallbackAdapter
import app.calllog.MultiActionLambda
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EngageHubFragment : Fragment(R.layout.fragment_engage_list) {
    // The activity's Hilt factory makes the view model, shared with the other tabs.
    private val viewModel: EngageHubViewModel by activityViewModels()
    /**
     * The adapter is built once with the fragment, so a recreated view reattaches the same
     * instance and its current list.
     */
    @JvmField
    val adapter = EngageListAdapter(UiActionHandler(8, this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = EngageListBinding.bind(view)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // The observer is tied to viewLifecycleOwner, so it stops getting updates when the view is
        // destroyed. It is registered before loadContacts is called, and it receives this fragment
        // together with the current binding.
        viewModel.contacts.observe(
            viewLifecycleOwner,
            LifecycleCallbackAdapter(MultiActionLambda(6, this, binding), 17)
        )
        viewModel.loadContacts()
    }
}
