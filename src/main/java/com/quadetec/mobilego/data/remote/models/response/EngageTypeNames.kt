/*
 * The names the Engage hub gives to the rows of the Engage lists: a conversation, a group and a
 * contact are the list items the Engage endpoints return (EngageConversationsResponse,
 * EngageGroupsResponse, EngageContactsResponse), under the names the hub's LiveData use.
 */
package com.quadetec.mobilego.data.remote.models.response

typealias EngageConversationResponse = EngageConversationListItem

typealias EngageGroupResponse = EngageGroupItem

typealias EngageContactResponse = EngageContactItem
