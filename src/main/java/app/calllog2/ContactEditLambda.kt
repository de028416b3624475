/*
 * Holds an activity and, when invoked from a coroutine, passes it to
 * ContactEditActivity.processContact.
 */
package app.calllog2

import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity

class ContactEditLambda(
    private val caseId: Int,
    private val activity: com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity
) {

    suspend operator fun invoke() {
        ContactEditActivity.processContact(activity)
    }
}
