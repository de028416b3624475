/*
 * Binds team members into item_team_member rows. Each bind fills the name, a formatted role, an
 * email, a lead badge, an avatar, an availability dot and a call button. Clicks on the call button
 * go to onCallClick, and clicks on the whole row go to onMemberClick only when membersClickable is
 * true. Changes to items or membersClickable show only after the caller notifies the adapter,
 * because nothing here does.
 */
package app.injection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import app.text.StringMatchUtils;
import app.text.StringUtils;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse;
import com.quadetec.mobilego.data.remote.models.response.LiveCallStatus;
import com.quadetec.mobilego.data.remote.models.response.TeamMemberResponse;
import com.quadetec.mobilego.util.CallerIdUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MemberAdapter extends RecyclerView.Adapter {

    /**
     * Passed to bindAgentAvatar with every member's profile.
     */
    public final String avatarBaseUrl;

    public final TeamStateHandler onMemberClick;

    public final TeamStateHandler onCallClick;

    public List items;

    /**
     * Read on each bind, so rows bound before a change keep their old click behaviour until they
     * are rebound.
     */
    public boolean membersClickable;

    public MemberAdapter(String str, TeamStateHandler teamStateHandler, TeamStateHandler teamStateHandler2) {
        this.avatarBaseUrl = str;
        this.onMemberClick = teamStateHandler;
        this.onCallClick = teamStateHandler2;
        // Starts with the shared empty list, so the adapter shows nothing until items is replaced.
        EmptyList emptyList = EmptyList.INSTANCE;
        this.items = emptyList;
        this.membersClickable = false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i2) {
        boolean available;
        MemberViewHolder memberViewHolder = (MemberViewHolder) recyclerViewHolder;
        Intrinsics.checkNotNullParameter(memberViewHolder, "holder");
        TeamMemberResponse teamMemberResponse = (TeamMemberResponse) this.items.get(i2);
        boolean clickable = this.membersClickable;
        Intrinsics.checkNotNullParameter(teamMemberResponse, "member");
        TeamStateHandler teamStateHandler = this.onMemberClick;
        Intrinsics.checkNotNullParameter(teamStateHandler, "onMemberClick");
        TeamStateHandler teamStateHandler2 = this.onCallClick;
        Intrinsics.checkNotNullParameter(teamStateHandler2, "onCallClick");
        CircleImageView circleImageView = (CircleImageView) memberViewHolder.itemView.findViewById(R.id.ivMemberPhoto);
        TextView textView = (TextView) memberViewHolder.itemView.findViewById(R.id.tvMemberInitials);
        ImageView imageView = (ImageView) memberViewHolder.itemView.findViewById(R.id.ivMemberStatusDot);
        TextView textView2 = (TextView) memberViewHolder.itemView.findViewById(R.id.tvMemberName);
        TextView textView3 = (TextView) memberViewHolder.itemView.findViewById(R.id.tvMemberRole);
        TextView textView4 = (TextView) memberViewHolder.itemView.findViewById(R.id.tvMemberEmail);
        TextView textView5 = (TextView) memberViewHolder.itemView.findViewById(R.id.tvTeamLeadBadge);
        ImageButton imageButton = (ImageButton) memberViewHolder.itemView.findViewById(R.id.btnCallMember);
        textView2.setText(teamMemberResponse.getName());
        String role = teamMemberResponse.getRole();
        // A null role becomes an empty string, which leaves the role text empty and, below, hides
        // the role view.
        String trimmedRole = role != null ? StringUtils.trim(role).toString() : null;
        if (trimmedRole == null) {
            trimmedRole = "";
        }
        String roleText;
        if (trimmedRole.length() == 0) {
            roleText = "";
        } else {
            // underscores become spaces, blank words are dropped, the rest joined by single spaces
            Iterable words = StringUtils.split(StringMatchUtils.replace(trimmedRole, "_", " "), new String[]{" "}, 6);
            ArrayList wordList = new ArrayList();
            for (Object word : words) {
                if (!StringUtils.isBlank((String) word)) {
                    wordList.add(word);
                }
            }
            // Example: " sales__agent " trims to "sales__agent", becomes "sales  agent", splits
            // into "sales", "" and "agent", and after blanks are dropped is joined as "sales
            // agent", with each word passed through the StringMapper.
            // Each word is shown with its first letter upper-cased, so "sales agent" reads "Sales Agent".
            roleText = CollectionsKt.joinToString(wordList, " ", "", "", -1, "...", (Function1<Object, CharSequence>) word -> StringsKt.capitalize((String) word));
        }
        textView3.setText(roleText);
        CharSequence text = textView3.getText();
        // Visibility follows the text actually set, so a role made only of underscores or spaces
        // hides the view.
        textView3.setVisibility((text == null || StringUtils.isBlank(text)) ? 8 : 0);
        String email = teamMemberResponse.getEmail();
        if (email == null || StringUtils.isBlank(email)) {
            textView4.setVisibility(8);
        } else {
            textView4.setText(teamMemberResponse.getEmail());
            textView4.setVisibility(0);
        }
        textView5.setVisibility(teamMemberResponse.isTeamLead() ? 0 : 8);
        Intrinsics.checkNotNull(circleImageView);
        Long userId = teamMemberResponse.getUserId();
        // A missing user id is sent as 0, a missing initial as "?", and a missing colour as
        // "#6366f1", so the avatar always has something to draw.
        long userIdValue = userId != null ? userId.longValue() : 0L;
        Long memberId = Long.valueOf(teamMemberResponse.getId());
        String name = teamMemberResponse.getName();
        String email2 = teamMemberResponse.getEmail();
        String emailText = email2 == null ? "" : email2;
        String phone = teamMemberResponse.getPhone();
        String phoneText = phone == null ? "" : phone;
        String profilePhotoUrl = teamMemberResponse.getProfilePhotoUrl();
        Boolean hasCustomPhoto = teamMemberResponse.getHasCustomPhoto();
        String initials = teamMemberResponse.getInitials();
        if (initials == null) {
            initials = "?";
        }
        String avatarColor = teamMemberResponse.getAvatarColor();
        CallerIdUtils.bindAgentAvatar(circleImageView, textView, new AgentProfileResponse(userIdValue, memberId, "", "", name, emailText, phoneText, profilePhotoUrl, Boolean.TRUE.equals(hasCustomPhoto), initials, avatarColor == null ? "#6366f1" : avatarColor, null), this.avatarBaseUrl);
        Intrinsics.checkNotNull(imageView);
        // A matching call status text is enough to mark the member available, and the live status
        // is not consulted at all.
        if (StringMatchUtils.matchesText(teamMemberResponse.getCallStatus(), "Available to take call")) {
            available = true;
        } else {
            LiveCallStatus liveCallStatus = teamMemberResponse.getLiveCallStatus();
            // Otherwise the member counts as available only when a live status exists, they are
            // not on a call, they are in a session, their availability is not on_break,
            // unavailable or away, and isAvailable is still true. A missing live status means
            // unavailable.
            available = (liveCallStatus == null || liveCallStatus.isOnCall() || !liveCallStatus.getInSession() || StringMatchUtils.matchesText(liveCallStatus.getAvailabilityStatus(), "on_break") || StringMatchUtils.matchesText(liveCallStatus.getAvailabilityStatus(), "unavailable") || StringMatchUtils.matchesText(liveCallStatus.getAvailabilityStatus(), "away")) ? false : liveCallStatus.isAvailable();
        }
        imageView.setImageResource(available ? R.drawable.status_dot_available : R.drawable.status_dot_unavailable);
        imageView.setContentDescription(available ? imageView.getContext().getString(R.string.status_available) : imageView.getContext().getString(R.string.status_unavailable));
        // The call button is wired even when the phone is blank. The blank phone only dims the
        // button, and the handler gets the member either way.
        imageButton.setOnClickListener(new ClickListener(teamStateHandler2, teamMemberResponse, 0));
        String phone2 = teamMemberResponse.getPhone();
        // The button is faded to 0.35 alpha when there is no phone.
        imageButton.setAlpha((phone2 == null || StringUtils.isBlank(phone2)) ? 0.35f : 1.0f);
        if (clickable) {
            memberViewHolder.itemView.setOnClickListener(new ClickListener(teamStateHandler, teamMemberResponse, 1));
        } else {
            // Setting the listener to null alone does not undo the clickable flag that an earlier
            // setOnClickListener set on a recycled row, so clickable is cleared explicitly.
            memberViewHolder.itemView.setOnClickListener(null);
            memberViewHolder.itemView.setClickable(false);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_team_member, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
        return new MemberViewHolder(viewInflate);
    }
}
