/*
 * Enum of three login states, each holding a string value equal to its own name, with a Kotlin
 * entries list built once from values() and returned by getEntries().
 */
package app.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum LoginState {
	LOGGED_IN("LOGGED_IN"),
	REGISTERED("REGISTERED"),
	ACCEPTED_TERMS("ACCEPTED_TERMS");


	LoginState(final String value) {
		this.value = value;
	}

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}

	private final String value;
	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
