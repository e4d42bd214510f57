/*
 * Builds Gson-backed converters. For either direction it asks the shared Gson instance for the
 * TypeAdapter of the reflected type. It then wraps that adapter, together with Gson, in a
 * GsonRequestBodyConverter for requests or a TaskHolder for responses.
 */
package converter;

import app.response.ActivityBinding;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import converter.ConverterFactory;
import converter.Converter;

import app.binding2.TaskHolder;

public final class GsonConverterFactory extends ConverterFactory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] annotations, ActivityBinding binding) {
        // The annotations and binding arguments are not consulted; only the type selects the
        // adapter.
        TypeToken token = TypeToken.get(type);
        TypeAdapter adapter = this.gson.getAdapter(token);
        return new GsonRequestBodyConverter(this.gson, adapter);
    }

    @Override
    public final Converter responseBodyConverter(Type type) {
        // The adapter is looked up the same way as on the request side; the reader role of
        // TaskHolder (kind 8) wraps it.
        TypeToken token = TypeToken.get(type);
        TypeAdapter adapter = this.gson.getAdapter(token);
        return new TaskHolder(this.gson, adapter, 8);
    }
}
