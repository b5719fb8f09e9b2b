package json.context;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.util.HashSet;

/**
 * Helper class used to detect duplicate Object property names.
 */
public class DupDetector
{
    /**
     * Back-reference to the parser or generator this detector belongs to,
     * used when reporting duplicates.
     */
    protected final Object source;
    
    /**
     * The first two names are kept in fields, so objects with at most two properties never
     * allocate the set.
     */
    protected String firstName;
    
    protected String secondName;

    protected HashSet<String> seenNames;

    private DupDetector(Object src) {
        source = src;
    }

    public static DupDetector forGenerator(JsonGenerator gen) {
        return new DupDetector(gen);
    }
    public static DupDetector forParser(JsonParser p) {
        return new DupDetector(p);
    }
    /**
     * The copy shares the source but starts with no names seen.
     */
    public DupDetector copy() { return new DupDetector(source); }

    /**
     * Accessor for the source object being used to produce tokens that this object collects,
     * needed to produce location information on detection of duplicate names.
     *
     * @return Token source object associated with this object
     */
    public Object getSource() { return source; }
    
    /**
     * Returns true if the name was already seen since the last reset. For example, with a, b, c,
     * the third name creates the set {a, b} and then adds c.
     */
    public boolean isDuplicate(String name) {
        if (firstName == null) {
            firstName = name;
            return false;
        }
        if (name.equals(firstName)) {
            return true;
        }
        if (secondName == null) {
            secondName = name;
            return false;
        }
        if (name.equals(secondName)) {
            return true;
        }
        if (seenNames == null) {
            // From the third name on, all names are tracked in a set
            seenNames = new HashSet<String>(16);
            seenNames.add(firstName);
            seenNames.add(secondName);
        }
        return !seenNames.add(name);
    }

    /**
     * Clears all seen names so the detector can be reused for a new object.
     */
    public void reset() {
        firstName = secondName = null;
        seenNames = null;
    }
}
