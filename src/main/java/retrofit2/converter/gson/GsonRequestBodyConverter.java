/*
 * Serializes one value into a JSON request body. The TypeAdapter writes through a Gson-configured
 * JsonWriter into an in-memory okio Buffer as UTF-8, and the bytes become a body labelled
 * application/json; charset=UTF-8.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 实现了序列化接口
 */
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    @Override
    public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        // The writer encodes as UTF-8 to match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);      //创建 JsonWriter
        adapter.write(jsonWriter, value);               //调用adapter写入函数
        // Closing flushes the JsonWriter and the OutputStreamWriter into the buffer; reading the
        // bytes before this could lose characters still held in the writer.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
