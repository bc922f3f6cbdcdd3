/*
 * Stand-in for the browser's privilege API (netscape.security), which no registry serves. It
 * grants every request, as the browser does once the user agrees.
 */
package netscape.security;

public class PrivilegeManager
{
	public static void enablePrivilege(String target)
	{
	}
}
