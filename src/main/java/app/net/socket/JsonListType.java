package app.net.socket;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The type List<targetType> of a parser's result, for Gson to read a JSON array into.
 */
public class JsonListType implements ParameterizedType {

    public final ApiResponseParser parser;

    public JsonListType(ApiResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{parser.result.targetType};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
