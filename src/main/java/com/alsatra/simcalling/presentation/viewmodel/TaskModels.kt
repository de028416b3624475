/*
 * The SIM-calling task screen's data: one task row, the per-queue counts, one escalation row, the
 * plain message reply of task completion, and the two list replies the task jobs unpack. Gson
 * reads the snake_case keys named by each SerializedName.
 */
package com.alsatra.simcalling.presentation.viewmodel

import com.google.gson.annotations.SerializedName

data class Task(
    val id: Long,
    @SerializedName("task_type") val taskType: String? = null,
    val status: String? = null,
    @SerializedName("lead_id") val leadId: Long? = null,
    @SerializedName("lead_name") val leadName: String? = null,
    @SerializedName("lead_phone") val leadPhone: String? = null,
    @SerializedName("due_at") val dueAt: String? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    val notes: String? = null,
)

data class TaskCounts(
    val today: Int? = null,
    val overdue: Int? = null,
    val pending: Int? = null,
    val team: Int? = null,
)

data class Escalation(
    val id: Long,
    @SerializedName("task_id") val taskId: Long? = null,
    @SerializedName("lead_name") val leadName: String? = null,
    val reason: String? = null,
    val status: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)

data class MessageResponse(
    val success: Boolean? = null,
    val message: String? = null,
)

/** The reply of the task list request: the tasks, the counts and whether team queue is allowed. */
data class TaskListResponse(
    val tasks: List<Task>? = null,
    val counts: TaskCounts? = null,
    @SerializedName("can_team_queue") val canTeamQueue: Boolean? = null,
)

/** The reply of the escalation list request. */
data class EscalationListResponse(
    val escalations: List<Escalation>? = null,
)

/** The reply of a call status update or call end. */
data class StatusResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val status: String? = null,
)
