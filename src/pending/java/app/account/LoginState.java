package app.account;

import com.typesafe.config.impl.f1_2;

public enum LoginState {
	LOGGED_IN("LOGGED_IN"),
	REGISTERED("REGISTERED"),
	ACCEPTED_TERMS("ACCEPTED_TERMS");


	LoginState(final String value) {
		this.value = value;
	}

	/**
	 * Returns the entries value computed once from values() when the class loads.
	 */
	public static kotlin.enums.a_2 getEntries() {
		return $ENTRIES;
	}

	private final String value;
	private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());
}
