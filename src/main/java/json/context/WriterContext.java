/*
 * Keeps writer state for one JSON nesting level and tells the generator which separator to emit
 * before each name or value. writeFieldName and writeValue return STATUS_ codes: object contexts
 * require alternating name and value, arrays count values, and the root separates values with
 * spaces. Contexts chain through parent and reuse one cached child per depth, which the
 * createChild methods build or reset; exitContext returns the parent. An optional DupDetector,
 * copied into each new child, rejects a repeated name within one object with
 * JsonGenerationException.
 */
package json.context;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonStreamContext;

/**
 * Context used while writing JSON, linking back to the parent context and
 * keeping the current name and value.
 */
public class WriterContext extends JsonStreamContext
{
    /**
     * Status codes from writeFieldName and writeValue. The first four say what to write before the
     * token (nothing, comma, colon, space); EXPECT_VALUE and EXPECT_NAME signal a call made in the
     * wrong order.
     */
    public final static int STATUS_OK_AS_IS = 0;
    public final static int STATUS_OK_AFTER_COMMA = 1;
    public final static int STATUS_OK_AFTER_COLON = 2;
    public final static int STATUS_OK_AFTER_SPACE = 3;
    public final static int STATUS_EXPECT_VALUE = 4;
    public final static int STATUS_EXPECT_NAME = 5;

	/**
     * Parent contexts, used when navigating up/down
     */
    protected final WriterContext parent;
    /**
     * Cached child for the next depth, reused by every createChild call once built.
     */
    protected WriterContext child;

    /**
     * Value attached to this level; cleared by exitContext and reset, and set by the WithValue
     * variants.
     */
    protected Object currentValue;

    /**
     * Last name accepted by writeFieldName; cleared on reset.
     */
    protected String currentName;

    /**
     * State used to keep track of whether property name has been output
     * on next write. Only used when generating Object entries.
     */
    protected boolean hasCurrentName;

    /*
    /**********************************************************************
    /* Helper objects
    /**********************************************************************
     */

    /**
     * Member used for duplicate detection; null if detection is not used.
     */
    protected DupDetector dupDetector;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */
    
    protected WriterContext(int type, WriterContext parent, DupDetector dups)
    {
        _type = type;
        this.parent = parent;
        dupDetector = dups;
        // -1 until the first value is written; writeValue advances it.
        _index = -1;
    }

    protected WriterContext(int type, WriterContext parent, DupDetector dups, Object currentValue)
    {
        _type = type;
        this.parent = parent;
        dupDetector = dups;
        _index = -1;
        // Same as the three-argument form, but attaches a current value up front.
        this.currentValue = currentValue;
    }

    private final void checkDuplicate(DupDetector dd, String name) {
        try {
            if (dd.isDuplicate(name)) {
                Object src = dd.getSource();
                // The generator is passed only when the detector's source is one; otherwise null.
                throw new JsonGenerationException("Duplicate field '" + name + "'",
                        (src instanceof JsonGenerator) ? ((JsonGenerator) src) : null);
            }
        } catch (Throwable throwable) {
            // Same unchecked rethrow as in the parser context, so a checked
            // JsonGenerationException escapes writeFieldName without a throws clause.
            throw rethrow(throwable);
        }
    }

    static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        throw (T) t;
    }

    public static WriterContext createRoot(DupDetector dd) {
        // The root has no parent and starts with index -1.
        return new WriterContext(TYPE_ROOT, null, dd);
    }

    public WriterContext exitContext() {
        // Drops the attached value before returning the parent.
        currentValue = null;
        return parent;
    }

    @SuppressWarnings("resource")
    public WriterContext createChildArray() {
        WriterContext ctxt = child;
        if (ctxt == null) {
            // The first nested array at this depth builds the child with its own copy of the
            // detector; later calls reuse it.
            child = ctxt = new WriterContext(TYPE_ARRAY, this,
                    (dupDetector == null) ? null : dupDetector.copy());
            return ctxt;
        }
        // reset clears the name, name flag, value and seen names, and returns the same child.
        return ctxt.reset(TYPE_ARRAY);
    }

    @SuppressWarnings("resource")
    public WriterContext createChildArrayWithValue(Object currentValue) {
        WriterContext ctxt = child;
        if (ctxt == null) {
            child = ctxt = new WriterContext(TYPE_ARRAY, this,
                    (dupDetector == null) ? null : dupDetector.copy(), currentValue);
            return ctxt;
        }
        // Like createChildArray, but the reused child gets the given value instead of null.
        return ctxt.resetWithValue(TYPE_ARRAY, currentValue);
    }

    @SuppressWarnings("resource")
    public WriterContext createChildObject() {
        WriterContext ctxt = child;
        if (ctxt == null) {
            child = ctxt = new WriterContext(TYPE_OBJECT, this,
                    (dupDetector == null) ? null : dupDetector.copy());
            return ctxt;
        }
        // Same reuse scheme as arrays; only the type differs.
        return ctxt.reset(TYPE_OBJECT);
    }

    @SuppressWarnings("resource")
    public WriterContext createChildObjectWithValue(Object currentValue) {
        WriterContext ctxt = child;
        if (ctxt == null) {
            child = ctxt = new WriterContext(TYPE_OBJECT, this,
                    (dupDetector == null) ? null : dupDetector.copy(), currentValue);
            return ctxt;
        }
        return ctxt.resetWithValue(TYPE_OBJECT, currentValue);
    }

    public DupDetector getDupDetector() {
        return dupDetector;
    }

    /*
    /**********************************************************************
    /* Public API, accessors
    /**********************************************************************
     */

    /**
     * Accessor for finding parent context, if any
     */
    @Override
    public final WriterContext getParent() { return parent; }

    @Override
    public final String getCurrentName() { return currentName; }

    @Override
    @SuppressWarnings("unchecked")
    public Object getCurrentValue() { return currentValue; }

    @Override
    public void setCurrentValue(Object v) { currentValue = v; }
    
    /*
    /**********************************************************************
    /* Public API, mutators
    /**********************************************************************
     */

    public WriterContext reset(int type) {
        _type = type;
        _index = -1;
        currentName = null;
        hasCurrentName = false;
        currentValue = null;
        // Seen names are cleared so each object instance checks duplicates on its own.
        if (dupDetector != null) { dupDetector.reset(); }
        return this;
    }

    public WriterContext resetWithValue(int type, Object currentValue) {
        _type = type;
        _index = -1;
        currentName = null;
        hasCurrentName = false;
        this.currentValue = currentValue;
        if (dupDetector != null) { dupDetector.reset(); }
        return this;
    }

    public WriterContext withDupDetector(DupDetector dups) {
        // Replaces the detector in place; an existing child keeps its previous copy.
        dupDetector =  dups;
        return this;
    }

    /**
     * @return Status code
     */
    public int writeFieldName(String name)
    {
        // A name is accepted only in an object, and only after the previous name has received its
        // value; otherwise the caller is told a value is expected.
        if ((_type != TYPE_OBJECT) || hasCurrentName) {
            return STATUS_EXPECT_VALUE;
        }
        // The name is recorded before the duplicate check, so if the check throws, the context
        // already holds the rejected name.
        hasCurrentName = true;
        currentName = name;
        if (dupDetector != null) { checkDuplicate(dupDetector, name); }
        // _index counts completed name/value pairs. For {"a":1,"b":2}: "a" at index -1 gives
        // OK_AS_IS, its value gives OK_AFTER_COLON and sets index 0, then "b" gives
        // OK_AFTER_COMMA.
        return (_index < 0) ? STATUS_OK_AS_IS : STATUS_OK_AFTER_COMMA;
    }

    /**
     * @return Status code
     */
    public int writeValue()
    {
        // Object context:
        if (_type == TYPE_OBJECT) {
            if (!hasCurrentName) {
                // A value in an object must follow a name.
                return STATUS_EXPECT_NAME;
            }
            hasCurrentName = false;
            // Clearing the flag and advancing the index completes the pair, so the next name is
            // accepted and gets a comma.
            ++_index;
            return STATUS_OK_AFTER_COLON;
        }
        // Ok, array?
        if (_type == TYPE_ARRAY) {
            int ix = _index;
            ++_index;
            // The index before the increment decides: for [1,2] the first value gives OK_AS_IS and
            // the second gives OK_AFTER_COMMA.
            return (ix < 0) ? STATUS_OK_AS_IS : STATUS_OK_AFTER_COMMA;
        }
        // Nope, root context
        // No commas within root context, but need space
        ++_index;
        // Root-level values are separated by a space: the first gives OK_AS_IS and each later one
        // gives OK_AFTER_SPACE.
        return (_index == 0) ? STATUS_OK_AS_IS : STATUS_OK_AFTER_SPACE;
    }
    
}
