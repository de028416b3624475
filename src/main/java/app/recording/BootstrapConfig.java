package app.recording;

import java.util.Objects;

import hashing.HashUtils;

public final class BootstrapConfig {
    public final boolean enabled;
    public final String driver;
    public final String token;
    public final String wsUrl;

    public BootstrapConfig(boolean z, String driver, String str, String token) {
        this.enabled = z;
        this.driver = driver;
        this.wsUrl = str;
        this.token = token;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BootstrapConfig)) {
            return false;
        }
        BootstrapConfig bootstrapConfig = (BootstrapConfig) obj;
        if (this.enabled != bootstrapConfig.enabled) {
            return false;
        }
        if (Objects.equals(this.driver, bootstrapConfig.driver) && Objects.equals(this.wsUrl, bootstrapConfig.wsUrl) && Objects.equals(this.token, bootstrapConfig.token)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.token.hashCode() + HashUtils.combine(HashUtils.combine(Boolean.hashCode(this.enabled) * 31, this.driver, 31), this.wsUrl, 31);
    }

    @Override
    public final String toString() {
        return "Bootstrap(enabled=" + this.enabled + ", driver=" + this.driver + ", wsUrl=" + this.wsUrl + ", token=" + this.token + ")";
    }
}
