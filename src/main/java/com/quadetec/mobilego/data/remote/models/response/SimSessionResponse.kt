/*
 * Names under which SessionViewModel reads the session models: the current or a listed session,
 * one break entry of the day, and the day's resolved shift. They are the same Gson types that the
 * session routes of SimCallingApi decode.
 */
package com.quadetec.mobilego.data.remote.models.response

typealias SimSessionResponse = SessionResponse

typealias SimBreakEntryResponse = BreakTodayResponse

typealias SimResolvedScheduleResponse = MyShiftTodayResponse
