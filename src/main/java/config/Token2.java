/*
 * Wraps a nullable token string. equals, hashCode and toString depend on that token alone, so two
 * instances with the same token, or both null, are equal.
 */
package config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;

@KeepForSdk
public class Token2 {
    @Nullable
    private String token;

    @KeepForSdk
    public Token2(@Nullable String token) {
        this.token = token;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(!(other instanceof Token2)) {
            return false;
        } else {
            Token2 that = (Token2)other;
            // Objects.equal treats two nulls as equal.
            return Objects.equal(this.token, that.token);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{this.token});
    }

    @Override
    @NonNull
    public String toString() {
        return Objects.toStringHelper(this).add("token", this.token).toString();
    }
}
