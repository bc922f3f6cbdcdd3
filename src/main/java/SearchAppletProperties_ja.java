/*
 * Message table that ResourceBundle.getBundle chooses over the default SearchAppletProperties when
 * the default locale is Japanese. It uses the same keys. A key absent here, such as the
 * case-sensitive checkbox label, is looked up in the default table, which is this bundle's parent.
 * The frame matches buttons by label text, so the button labels here must stay distinct from each
 * other.
 */
import java.util.ListResourceBundle;

public class SearchAppletProperties_ja extends ListResourceBundle
{
	/**
	 * {0} and {1} may appear in a different order than in the default table; MessageFormat fills
	 * them by number, so the order of the arguments passed does not change.
	 */
	static final Object[][]	contents	=
										{
										{"searchapplet.launch.button",
											"Launch"},
										{"searchappletframe.search.frame_title",
											"\u691c\u7d22"}, // Search
										{"searchappleframe.list_topics.button",
											"\u76ee\u6b21\u3092\u8868\u793a\u3059\u308b"}, // List Topics
										{"searchappletframe.type_in_the_keyword_to_find.label",
											"\u691c\u7d22\u3059\u308b\u30ad\u30fc\u30ef\u30fc\u30c9:"}, // Type in the keyword to find
										{"searchappletframe.select_topic_to_display.label",
											"\u76ee\u6b21\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044:"},
										{"searchappletframe.topic.label",
											"\u76ee\u6b21:"},
										{"searchappletframe.cancel.button",
											"\u30ad\u30e3\u30f3\u30bb\u30eb"}, // Cancel
										{"searchappletframe.display.button",
											"\u8868\u793a\u3059\u308b"},
										{"search.search_complete#format#found.formatted_message",
											"\u691c\u7d22\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002 {0}\u306e\u76ee\u6b21\u3092\u691c\u7d22\u3057\u307e\u3057\u305f\u3002"},
										{"search.searching#format0#of#format1",
											"{1}\u30d5\u30a1\u30a4\u30eb\u306e\u5185\u306e{0}\u3092\u691c\u7d22\u3057\u3066\u3044\u307e\u3059\u3002"},
										{"search.no_files_to_search.message",
											"\u691c\u7d22\u3067\u304d\u308b\u30d5\u30a1\u30a4\u30eb\u306f\u3042\u308a\u307e\u305b\u3093\u3002"},
										{"search.search_started.message",
											"\u30b5\u30c3\u30c1\u958b\u59cb"},
										{"search.search_found_zero_matches.message",
											"\u76ee\u6b21\u3092\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002"}};
	
	public Object[][] getContents()
	{
		return contents;
	}
}
