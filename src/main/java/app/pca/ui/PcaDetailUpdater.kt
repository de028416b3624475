/*
 * Applies one observed value to the PCA detail screen, casting the untyped value according to
 * kind. The loading observer toggles the progress bar and, once loading ends, shows whatever error
 * the view model holds. The detail observer either closes the screen for a pending result or fills
 * the title, subtitle, badges and three tab texts, then attaches the tabs to the pager. The error
 * observer shows only non-blank messages. All view writes go through the activity's binding.
 */
package app.pca.ui

import android.view.View
import android.widget.Toast
import com.google.android.material.tabs.TabLayoutMediator
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.PcaDetailResponse
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity

// kind selects the observer: 0 loading state, 1 detail response, anything else an error message
class PcaDetailUpdater(
   private val activity: PcaDetailActivity,
   private val kind: Int
) : (Any?) -> Unit {

   override fun invoke(it: Any?) {
      when (kind) {
         0 -> {
            // A null value counts as not loading, so the bar hides and the error path runs.
            val loading = it as Boolean?
            activity.binding.progress.setVisibility(if (loading == true) View.VISIBLE else View.GONE)
            if (loading != true) {
               // errorShown is set every time loading ends, whether or not the view model
               // currently holds an error.
               activity.errorShown = true
               activity.showError(activity.viewModel().error.value)
            }
         }
         1 -> {
            val detail = it as PcaDetailResponse?
            if (detail != null) {
               // The comparison ignores case, so PENDING or Pending also shows the toast and
               // closes the screen.
               if (detail.status.equals("pending", ignoreCase = true)) {
                  Toast.makeText(activity, activity.getString(R.string.pca_result_pending), Toast.LENGTH_LONG).show()
                  activity.finish()
               } else {
                  // The title falls back from name to phone to the literal Call. The phone is
                  // appended only when it differs from what is already shown, so a blank name with
                  // phone 555 gives 555, not 555 · 555.
                  val customer = detail.customerName?.takeIf { !it.isBlank() }
                     ?: detail.customerPhoneDisplay?.takeIf { !it.isBlank() }
                     ?: "Call"
                  val phone = detail.customerPhoneDisplay?.takeIf { !it.isBlank() && it != customer }
                  activity.binding.title.setText(if (phone != null) "$customer · $phone" else customer)

                  val date = detail.dateLabel
                  val source = detail.sourceLabel
                  val duration = detail.durationLabel
                  val agent = detail.agentName?.takeIf { !it.isBlank() }?.let { "Agent: $it" }
                  // Null and blank labels are dropped before joining, so no empty separators
                  // appear. The agent part gets its prefix only when a name is present.
                  val metaParts = listOfNotNull(date, source, duration, agent).filter { !it.isBlank() }
                  activity.binding.subtitle.setText(metaParts.joinToString(" · "))

                  val qaScore = detail.qaScore
                  // A zero or negative score hides the badge, just like a missing one.
                  if (qaScore != null && qaScore > 0) {
                     activity.binding.qaScore.setVisibility(View.VISIBLE)
                     activity.binding.qaScore.setText(activity.getString(R.string.pca_qa_score, qaScore))
                  } else {
                     activity.binding.qaScore.setVisibility(View.GONE)
                  }

                  // The value unknown is treated as absent. Otherwise the first letter is
                  // capitalised, so positive shows as Positive.
                  val sentimentValue = detail.sentiment?.takeIf { !it.isBlank() && it != "unknown" }
                  if (sentimentValue != null) {
                     activity.binding.sentiment.setVisibility(View.VISIBLE)
                     activity.binding.sentiment.setText(sentimentValue.replaceFirstChar { it.uppercase() })
                  } else {
                     activity.binding.sentiment.setVisibility(View.GONE)
                  }

                  val body = ArrayList<String>()
                  detail.summary?.takeIf { !it.isBlank() }?.let { body.add(it) }
                  // Each later section starts with a newline, so joining with a newline leaves a
                  // blank line between sections. An all-empty body shows a dash.
                  detail.nextBestAction?.takeIf { !it.isBlank() }?.let { body.add("\nNext best action\n$it") }
                  detail.intent?.takeIf { !it.isBlank() }?.let { body.add("\nIntent: $it") }
                  detail.risk?.takeIf { !it.isBlank() }?.let { body.add("\nRisk: $it") }
                  // The prefix supplies the first bullet and the separator supplies the rest, so
                  // [a, b] becomes • a, a newline, then • b.
                  detail.improveTips?.filter { !it.isBlank() }?.takeIf { it.isNotEmpty() }?.let {
                     body.add("\nTips\n" + it.joinToString(separator = "\n• ", prefix = "• "))
                  }
                  val summaryText = body.joinToString("\n").ifBlank { "—" }

                  // The transcript falls back to talkBlockReason, then to the empty-list string.
                  val transcript = detail.transcript?.takeIf { !it.isBlank() }
                     ?: detail.talkBlockReason?.takeIf { !it.isBlank() }
                     ?: activity.getString(R.string.pca_empty_list)

                  val opportunities = ArrayList<String>()
                  // Numbering counts only non-blank coaching lines, because blanks are filtered
                  // out before indexing.
                  detail.coaching?.filter { !it.isBlank() }?.forEachIndexed { index, line ->
                     opportunities.add("${index + 1}. $line")
                  }
                  detail.skillGaps?.filter { !it.isBlank() }?.takeIf { it.isNotEmpty() }?.let {
                     opportunities.add("\nSkill gaps\n" + it.joinToString(separator = "\n• ", prefix = "• "))
                  }
                  val opportunitiesText = opportunities.joinToString("\n").ifBlank { "No coaching notes for this call." }

                  // A new adapter and a new mediator are built on every detail update.
                  activity.binding.pager.setAdapter(
                     PcaTabAdapter(activity, summaryText, transcript, opportunitiesText)
                  )
                  val binding = activity.binding
                  TabLayoutMediator(binding.tabs, binding.pager, PcaTabStrategy(0, activity)).attach()
               }
            } else {
               // A null detail shows the view model's current error instead.
               activity.showError(activity.viewModel().error.value)
            }
         }
         else -> {
            val error = it as String?
            if (error != null && !error.isBlank()) {
               activity.showError(error)
            }
         }
      }
   }
}
