/*
 * An in-memory Predicate with the same rule as Client.query's SQL: nulls become empty, the three
 * fields join with spaces, and the lower-cased text is searched in them.
 */
package dominio;

import java.util.function.Predicate;

/** The client list's filter: text found in the RFC, name or e-mail (any case); null or "" takes all. */
public class ClientFilter implements Predicate<Client> {
	public String text;

	public ClientFilter(String text) {
		this.text = text;
	}

	@Override
	public boolean test(Client c) {
		return text == null || text.isEmpty()
				|| ((c.getRfc() == null ? "" : c.getRfc()) + " " + (c.getNombre() == null ? "" : c.getNombre()) + " "
						+ (c.getEmail() == null ? "" : c.getEmail())).toLowerCase().contains(text.toLowerCase());
	}
}
