/*
 * Builds an in-memory guide from JSON that holds a groups array; each group has a title and a
 * sections array, and each section has a title and text. parseGroups walks the groups in order,
 * and each GuideGroup parses its own sections at once, so the whole tree is read in one call.
 */
package de.oblera.hifmco.food;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Guide {
    /**
     * A missing key or an entry of the wrong type makes org.json throw JSONException, which aborts
     * the whole parse. An empty groups array gives an empty list.
     */
    public static List<GuideGroup> parseGroups(JSONObject root) throws JSONException {
        JSONArray groupsArray = root.getJSONArray("groups");
        ArrayList<GuideGroup> groups = new ArrayList<>(groupsArray.length());
        for (int i = 0; i < groupsArray.length(); i++) {
            JSONObject groupJson = groupsArray.getJSONObject(i);
            groups.add(new GuideGroup(groupJson));
        }
        return groups;
    }

    public static class GuideSection {
        private String title;
        private String text;

        /**
         * Both title and text must be present, or getString throws JSONException.
         */
        public GuideSection(JSONObject sectionJson) throws JSONException {
            this.title = sectionJson.getString("title");
            this.text = sectionJson.getString("text");
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }

    public static class GuideGroup {
        private String title;
        private List<GuideSection> sections;

        /**
         * Sections keep their array order; getSections returns this same list, so callers share
         * it.
         */
        public GuideGroup(JSONObject groupJson) throws JSONException {
            this.title = groupJson.getString("title");
            final JSONArray sectionArray = groupJson.getJSONArray("sections");
            this.sections = new ArrayList<>(sectionArray.length());
            for (int i = 0; i < sectionArray.length(); i++) {
                JSONObject sectionJson = sectionArray.getJSONObject(i);
                sections.add(new GuideSection(sectionJson));
            }
        }

        public String getTitle() {
            return title;
        }

        public List<GuideSection> getSections() {
            return sections;
        }
    }
}
