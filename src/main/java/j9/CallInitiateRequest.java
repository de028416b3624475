/*
 * Body of the second API's calls/initiate request (SimCallingApi2.initiateCall): the agent's line,
 * the number to call and, when the call comes from a lead or campaign, their ids. Gson writes the
 * fields under their snake_case names.
 */
package j9;

import com.google.gson.annotations.SerializedName;

public final class CallInitiateRequest {
    @SerializedName("from_number")
    public final String fromNumber;
    @SerializedName("to_number")
    public final String toNumber;
    @SerializedName("lead_id")
    public final Long leadId;
    @SerializedName("campaign_id")
    public final Long campaignId;

    public CallInitiateRequest(String fromNumber, String toNumber, Long leadId, Long campaignId) {
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
        this.leadId = leadId;
        this.campaignId = campaignId;
    }

    public CallInitiateRequest(String fromNumber, String toNumber) {
        this(fromNumber, toNumber, null, null);
    }
}
