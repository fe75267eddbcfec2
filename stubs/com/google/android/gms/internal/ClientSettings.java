package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play services settings of a client: the account and the scopes it asks
 * for.
 */
public final class ClientSettings {

	public final Account account;
	private final String[] scopes;

	public ClientSettings(Account account, String... scopes) {
		this.account = account;
		this.scopes = scopes;
	}

	public String[] getScopes() {
		return scopes.clone();
	}

	/**
	 * The account a client acts for.
	 */
	public static final class Account {
		private final String name;

		public Account(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
