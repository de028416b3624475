/*
 * Loads the LSQ call logs or the form options into a LeadViewModel state holder. It publishes a
 * LoadingPayload first, then overwrites it with the repository result, whatever that result is.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.LeadViewModel

/** [kind]: 0 loads the LSQ call logs, any other value the form options. */
class LeadLoadingJob(private val viewModel: LeadViewModel, private val kind: Int) {

    suspend fun invoke() {
        when (kind) {
            0 -> {
                viewModel._lsqCallLogs.value =
                    com.quadetec.mobilego.util.Result.Loading()
                // The call-log fetch always passes 50 as its argument.
                viewModel._lsqCallLogs.value = viewModel.leadRepository.getLsqCallLogs(50)
            }
            else -> {
                viewModel._formOptions.value =
                    com.quadetec.mobilego.util.DefaultTaggedPayload()
                viewModel._formOptions.value = viewModel.leadRepository.getLeadFormOptions()
            }
        }
    }
}
