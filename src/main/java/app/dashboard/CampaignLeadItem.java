/*
 * Immutable record of one campaign lead that compares by value over all seven fields. The
 * constructor rejects a null name, phone or status with a NullPointerException naming the field,
 * while campaignLeadId, phoneDisplay and numberMasked may be null. equals and hashCode handle
 * those three null-safely, so two nulls match, and toString prints every field.
 */
package app.dashboard;

public final class CampaignLeadItem {
  public final long id;
  public final String name;
  public final String phone;
  public final String status;
  /**
   * Boxed so that absence stays null instead of a default such as zero; equality treats two nulls
   * as equal and hashing counts null as 0.
   */
  public final Long campaignLeadId;
  public final String phoneDisplay;
  public final Boolean numberMasked;

  public CampaignLeadItem(
      long id,
      String name,
      String phone,
      String status,
      Long campaignLeadId,
      String phoneDisplay,
      Boolean numberMasked) {
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (phone == null) {
      throw new NullPointerException("Null phone");
    }
    this.phone = phone;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.campaignLeadId = campaignLeadId;
    this.phoneDisplay = phoneDisplay;
    this.numberMasked = numberMasked;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CampaignLeadItem) {
      CampaignLeadItem that = (CampaignLeadItem) o;
      return this.id == that.id
          && this.name.equals(that.name)
          && this.phone.equals(that.phone)
          && this.status.equals(that.status)
          && (this.campaignLeadId == null ? that.campaignLeadId == null : this.campaignLeadId.equals(that.campaignLeadId))
          && (this.phoneDisplay == null ? that.phoneDisplay == null : this.phoneDisplay.equals(that.phoneDisplay))
          && (this.numberMasked == null ? that.numberMasked == null : this.numberMasked.equals(that.numberMasked));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is added and the sum multiplied by 31, in declaration order, before the last
    // field is added; for example id 5 starts the sum at 5 * 31 = 155.
    int result = Long.hashCode(id) * 31;
    result = (result + name.hashCode()) * 31;
    result = (result + phone.hashCode()) * 31;
    result = (result + status.hashCode()) * 31;
    result = (result + ((campaignLeadId == null) ? 0 : campaignLeadId.hashCode())) * 31;
    result = (result + ((phoneDisplay == null) ? 0 : phoneDisplay.hashCode())) * 31;
    return result + ((numberMasked == null) ? 0 : numberMasked.hashCode());
  }

  @Override
  public String toString() {
    return "CampaignLeadItem(id=" + id
        + ", name=" + name
        + ", phone=" + phone
        + ", status=" + status
        + ", campaignLeadId=" + campaignLeadId
        + ", phoneDisplay=" + phoneDisplay
        + ", numberMasked=" + numberMasked
        + ")";
  }

}
