/*
 * Default message table for the SearchAppletProperties bundle that SearchApplet loads. Each row
 * pairs a key used by getMessage or getFormattedMessage with its text. Keys must match the code's
 * spelling exactly, including searchappleframe in the List Topics key.
 */
import java.util.ListResourceBundle;

public class SearchAppletProperties extends ListResourceBundle
{
	/**
	 * MessageFormat fills {0} and {1} in the format strings from getFormattedMessage's argument
	 * array by number.
	 */
	static final Object[][]	contents	=
										{
										{"searchapplet.launch.button",
											"Launch"},
										{"searchappletframe.search.frame_title",
											"Search"},
										{"searchappleframe.list_topics.button",
											"List Topics"},
										{"searchappletframe.type_in_the_keyword_to_find.label",
											" Type in the keyword to find (Use a '+' for multiple word searches):"},
										{"searchappletframe.case_sensitive.checkbox",
											"Case sensitive"},
										{"searchappletframe.select_topic_to_display.label",
											" Select topic to display:"},
										{"searchappletframe.topic.label",
											"Display"},
										{"searchappletframe.cancel.button",
											"Cancel"},
										{"searchappletframe.display.button",
											"Display"},
										{"search.search_complete#format#found.formatted_message",
											"Search complete. {0} topic(s) found."},
										{"search.searching#format0#of#format1",
											"Searching {0} of {1} documents"},
										{"search.no_files_to_search.message",
											"No files to search"},
										{"search.search_found_zero_matches.message",
											"Search found zero matches."},
										{"search.search_started.message",
											"Search Started"}};
	
	public Object[][] getContents()
	{
		return contents;
	}
}
