/*
 * Tracks one nesting level while parsing JSON: its type (root, array or object), entry index,
 * start line and column, current property name and an attached value. Contexts form a chain
 * through the parent link; each context lazily builds one child and then reuses it, resetting it
 * with a new type and position for every nested array or object at that depth, while exitContext
 * hands back the parent. When a DupDetector is present, each level holds its own copy and every
 * name passed to setCurrentName is checked, with a JsonParseException on a repeat.
 */
package json.context;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;

/**
 * Extension of {@link JsonStreamContext} used with {@link JsonParser}, which
 * keeps the current name, value and location while parsing.
 */
public final class ParserContext
    extends JsonStreamContext
{
    /**
     * Parent context; null for root context.
     */
    protected final ParserContext _parent;

    // // // Optional duplicate detection

    protected DupDetector _dups;

    // // // Location information (minus source reference)

    protected int _lineNr;
    protected int _columnNr;

    // // // Current name and value

    protected String _currentName;

    /**
     * Value associated with this context, see {@link #getCurrentValue} and
     * {@link #setCurrentValue}.
     */
    protected Object _currentValue;

    /**
     * The one cached child for the next depth. Each new nested container overwrites the previous
     * one's state, so a child reference is only meaningful until the next createChild call.
     */
    protected ParserContext _child;

    /*
    /**********************************************************************
    /* Construction, config
    /**********************************************************************
     */

    public ParserContext(ParserContext parent, DupDetector dups,
            int type, int lineNr, int colNr)
    {
        _parent = parent;
        _dups = dups;
        _type = type;
        _lineNr = lineNr;
        _columnNr = colNr;
        // -1 means no entry seen yet; the first advanceIndex call moves it to 0.
        _index = -1;
    }

    public static ParserContext createRoot(DupDetector dups) {
        return  new ParserContext(null, dups, TYPE_ROOT, 1, 0);
    }


    /**
     * Replaces the detector in place and returns this for chaining. Children created earlier keep
     * their own copies.
     */
    public ParserContext withDupDetector(DupDetector dups) {
        this._dups = dups;
        return this;
    }

    /*
    /**********************************************************************
    /* Public API, simple accessors
    /**********************************************************************
     */

    @Override
    public String getCurrentName() { return _currentName; }

    @Override
    @SuppressWarnings("unchecked")
    public Object getCurrentValue() { return _currentValue; }

    @Override
    public void setCurrentValue(Object v) { _currentValue = v; }

    /*
    /**********************************************************************
    /* Standard methods
    /**********************************************************************
     */

    public ParserContext exitContext() {
        // Drops the attached value before returning the parent, so the reused context does not
        // keep holding it.
        _currentValue = null;
        return _parent;
    }

    public ParserContext createChildArray(int lineNr, int colNr) {
        ParserContext ctxt = _child;
        if (ctxt == null) {
            // The first visit at this depth builds the child with a copy of this detector bound to
            // the same source, so names are tracked separately per level.
            _child = ctxt = new ParserContext(this,
                    (_dups == null) ? null : _dups.copy(),
                    TYPE_ARRAY, lineNr, colNr);
        } else {
            // Later visits reuse the cached child; reset also clears its detector, so sibling
            // containers do not share seen names.
            ctxt.reset(TYPE_ARRAY, lineNr, colNr);
        }
        return ctxt;
    }

    public ParserContext createChildObject(int lineNr, int colNr) {
        ParserContext ctxt = _child;
        if (ctxt == null) {
            _child = ctxt = new ParserContext(this,
                    (_dups == null) ? null : _dups.copy(),
                    TYPE_OBJECT, lineNr, colNr);
            return ctxt;
        }
        ctxt.reset(TYPE_OBJECT, lineNr, colNr);
        return ctxt;
    }

    public boolean advanceIndex() {
        // Returns true when a separator should precede the entry: never in the root, and in an
        // array or object for every entry after the first. For array entries 0, 1, 2 the results
        // are false, true, true.
        int ix = ++_index;
        return (_type != TYPE_ROOT) && (ix > 0);
    }

    public DupDetector getDupDetector() {
        return _dups;
    }

    @Override
    public ParserContext getParent() { return _parent; }

    /**
     * Creates a location for the start of this context.
     *
     * @param srcRef Reference to the input source
     *
     * @return Location with this context's line and column
     */
    public JsonLocation createLocation(Object srcRef) {
        // Only line and column are kept, so -1 is passed for the offset.
        return new JsonLocation(srcRef, -1L, _lineNr, _columnNr);
    }

    public void reset(int type, int lineNr, int colNr) {
        _type = type;
        _index = -1;
        _lineNr = lineNr;
        _columnNr = colNr;
        _currentName = null;
        _currentValue = null;
        // Clearing the detector makes duplicate checks apply per container instance.
        if (_dups != null) { _dups.reset(); }
    }
    
    public void setCurrentName(String name) {
        _currentName = name;
        // The name is stored before the check, so it is already current when a duplicate exception
        // propagates.
        if (_dups != null) { _checkDup(_dups, name); }
    }

    private void _checkDup(DupDetector dd, String name) {
        try {
            if (dd.isDuplicate(name)) {
                Object src = dd.getSource();
                // The parser is passed only when the detector's source is one; otherwise null.
                throw new JsonParseException((src instanceof JsonParser) ? (JsonParser) src : null,
                        "Duplicate field '" + name + "'");
            }
        } catch (Throwable throwable) {
            // rethrow casts to an unchecked type parameter, so the checked JsonParseException
            // leaves this method without a throws clause. The RuntimeException return type lets
            // the call sit after throw.
            throw rethrow(throwable);
        }

    }

    static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        // The cast is erased at runtime, so the original throwable is thrown unchanged.
        throw (T) t;
    }

}
