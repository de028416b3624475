/*
 * One stored installation entry: its id, its registration status, and the auth token it holds
 * with the token's type, the second it was issued (epoch) and how many seconds it stays valid
 * (expires_in). CacheValidator judges expiry from these fields and ResponseHandler forwards the
 * id once the entry is registered.
 */
package local;

public final class TokenEntry {

   public final String id;
   /** 3, 4 and 5 mean the entry has been registered with the server. */
   public final int status;
   /** Empty or null when the entry holds no token. */
   public final String type;
   /** Seconds since the epoch at which the token was issued. */
   public final long epoch;
   /** Lifetime of the token in seconds, counted from {@link #epoch}. */
   public final long expires_in;

   public TokenEntry(String id, int status, String type, long epoch, long expires_in) {
      this.id = id;
      this.status = status;
      this.type = type;
      this.epoch = epoch;
      this.expires_in = expires_in;
   }
}
