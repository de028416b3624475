/*
 * One team member's details, opened from the team screen's member row. TeamStateHandler puts the
 * member's fields in the intent (agent_id, user_id, name, email, role, status, call_status) and
 * this screen shows them: the name as title and heading, then role, email, status and current
 * call status, each hidden when absent. It loads nothing from the server and needs no injection.
 */
package com.quadetec.mobilego.presentation.ui.screens.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadetec.mobilego.databinding.ActivityAgentDetailBinding;

public final class AgentDetailActivity extends AppCompatActivity {
    public ActivityAgentDetailBinding binding;
    /** The member's agent id, or 0 when the intent had none. */
    public long agentId;
    /** The member's user id, or 0 when the intent had none (the server may send none). */
    public long userId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAgentDetailBinding binding = ActivityAgentDetailBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        Intent intent = getIntent();
        this.agentId = longExtra(intent, "agent_id");
        this.userId = longExtra(intent, "user_id");
        String name = intent.getStringExtra("name");
        if (name != null && !name.trim().isEmpty()) {
            binding.toolbar.setTitle(name);
        }
        show(binding.agentName, name);
        show(binding.agentRole, capitalize(intent.getStringExtra("role")));
        show(binding.agentEmail, intent.getStringExtra("email"));
        String status = intent.getStringExtra("status");
        show(binding.agentStatus, status != null && !status.trim().isEmpty() ? "Status: " + capitalize(status) : null);
        String callStatus = intent.getStringExtra("call_status");
        show(binding.agentCallStatus, callStatus != null && !callStatus.trim().isEmpty() ? "Call status: " + capitalize(callStatus) : null);
    }

    /**
     * Reads a long extra that the sender may have put as a long or as a boxed (possibly null)
     * Long, which arrives as a Serializable.
     */
    private static long longExtra(Intent intent, String key) {
        Object value = intent.getExtras() != null ? intent.getExtras().get(key) : null;
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /** Turns a server value such as "team_lead" into "Team lead". */
    private static String capitalize(String value) {
        if (value == null || value.trim().isEmpty()) {
            return value;
        }
        String text = value.trim().replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    private static void show(TextView view, String text) {
        if (text == null || text.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
