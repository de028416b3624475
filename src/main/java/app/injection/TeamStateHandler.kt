/*
 * Turns team-screen events into UI actions: a tapped member becomes an Intent to the detail
 * screen, a call request becomes a call or dial Intent, and a load state redraws the activity's
 * binding. The caller fixes the branch once through the constructor kind, and each invoke casts
 * its argument to the type that branch expects, so a mismatched value throws ClassCastException.
 * The list branch writes to views and adapters owned by the activity, and expects membersRecycler
 * and teamsRecycler to already hold a TeamMemberAdapter and a TeamAdapter.
 */
package app.injection

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.TeamListResult
import com.quadetec.mobilego.data.remote.models.response.TeamMemberResponse
import com.quadetec.mobilego.presentation.ui.screens.team.AgentDetailActivity
import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import com.quadetec.mobilego.util.gone
import com.quadetec.mobilego.util.visible

/**
 * Callbacks of [TeamActivity]: [kind] 0 opens a member's details, 1 calls a member,
 * any other value renders the loaded team list state.
 */
class TeamStateHandler(
    private val activity: TeamActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Open the agent detail screen for the tapped member.
                val member = value as TeamMemberResponse
                // Extras are looked up by key string, so these keys must match the ones
                // AgentDetailActivity reads.
                val intent = Intent(activity, AgentDetailActivity::class.java)
                intent.putExtra(
                    "agent_id",
                    member.id
                )
                intent.putExtra(
                    "user_id",
                    member.userId
                )
                intent.putExtra(
                    "name",
                    member.name
                )
                intent.putExtra(
                    "email",
                    member.email
                )
                intent.putExtra(
                    "role",
                    member.role
                )
                intent.putExtra(
                    "status",
                    member.status
                )
                intent.putExtra("call_status", member.callStatus)
                activity.startActivity(intent)
            }
            1 -> {
                // A null phone and a phone of only spaces both become an empty string here, for
                // example "  " trims to "", and take the toast branch.
                val s = (value as TeamMemberResponse).phone?.trim().orEmpty()
                if (s.isEmpty()) {
                    Toast.makeText(activity, R.string.member_no_phone, Toast.LENGTH_SHORT).show()
                } else {
                    // With CALL_PHONE granted the number is called directly; without it the dialer
                    // opens with the number filled in, which needs no permission.
                    val hasCall = ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                    if (hasCall) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$s")).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                        }
                    } else {
                        // Uri.encode escapes characters that would otherwise be read as URI
                        // syntax, for example "+1 555" becomes "%2B1%20555".
                        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(s)}")))
                    }
                }
            }
            else -> {
                val b = activity.binding
                // The pull-to-refresh spinner stops for every state, including loading, so only
                // the progress bar signals loading.
                b.swipeRefresh.isRefreshing = false

                // There is no else, so a TaggedPayload of any other subtype leaves the views as
                // they were apart from the stopped spinner.
                when (val state = value as TaggedPayload) {
                    is DefaultTaggedPayload -> {
                        // Loading hides every content view so only the progress bar shows.
                        b.progressBar.visible()
                        b.emptyText.gone()
                        b.teamsRecycler.gone()
                        b.detailsScroll.gone()
                    }
                    is TaggedObjectPayload -> {
                        b.progressBar.gone()
                        // A null result counts as an empty list with no detail permission, so it
                        // lands in the no-team branch.
                        val result = state.data as TeamListResult?
                        val teams = result?.teams.orEmpty()
                        val buttonsClickable = result?.canViewAgentDetails ?: false

                        // The team count picks the layout: 0 shows the empty text, 1 shows that
                        // team's details inline, and 2 or more show the team list.
                        when (teams.size) {
                            0 -> {
                                b.emptyText.text = activity.getString(R.string.no_team_assigned)
                                b.emptyText.visible()
                                b.teamsRecycler.gone()
                                b.detailsScroll.gone()
                                activity.supportActionBar?.title = activity.getString(R.string.team)
                            }
                            1 -> {
                                val team = teams.first()
                                activity.supportActionBar?.title = activity.getString(R.string.my_team)
                                b.emptyText.gone()
                                b.teamsRecycler.gone()
                                b.detailsScroll.visible()
                                b.teamNameText.text = team.name

                                // The manager name wins over the team lead name, and a null or
                                // blank name is skipped; a blank manager with lead "X" shows the
                                // lead label.
                                val managerLabel =
                                    if (team.managerName != null && team.managerName.isNotBlank()) {
                                        activity.getString(R.string.team_manager_label, team.managerName)
                                    } else if (team.teamLeadName != null && team.teamLeadName.isNotBlank()) {
                                        activity.getString(R.string.team_lead_label, team.teamLeadName)
                                    } else ""
                                b.managerText.text = managerLabel
                                // The row is hidden when both names were missing, because the
                                // label is then empty.
                                b.managerText.isVisible = !b.managerText.text.isNullOrBlank()

                                b.membersCountText.text = activity.getString(R.string.members_count, team.membersCount)
                                (b.membersRecycler.adapter as MemberAdapter).let {
                                    // false sorts before true, so the member whose id equals
                                    // teamLeadId comes first and the rest follow by name; members
                                    // B and A with lead C give C, A, B.
                                    it.items = team.members.sortedWith(
                                        compareBy<TeamMemberResponse> { member -> member.id != team.teamLeadId }
                                            .thenBy { member -> member.name }
                                    )
                                    // Member buttons respond only when the result allows viewing
                                    // agent details.
                                    it.membersClickable = buttonsClickable
                                    it.notifyDataSetChanged()
                                }
                            }
                            else -> {
                                activity.supportActionBar?.title = activity.getString(R.string.teams)
                                b.emptyText.gone()
                                b.detailsScroll.gone()
                                b.teamsRecycler.visible()
                                (b.teamsRecycler.adapter as TeamAdapter).let {
                                    // Teams are shown in the order received, without the sorting
                                    // applied to members.
                                    it.items = teams
                                    it.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    is MessageWithCauseException -> {
                        b.progressBar.gone()
                        // A null message falls back to a fixed text, and views from the previous
                        // state stay shown.
                        Toast.makeText(activity, state.message ?: "Failed to load teams", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
