/*
 * Body of the second API's device log-in (SimCallingApi2.login): the agent's e-mail and password.
 */
package app.request

data class LoginRequest2(
    val email: String,
    val password: String,
)
