/*
 * Plugs Gson into Retrofit as its body converter. create rejects a null Gson and wraps it. Each
 * time Retrofit asks for a request or response converter, the factory looks up a Gson TypeAdapter
 * for the exact declared type and hands it, with the same shared Gson, to a converter for that
 * direction. The annotations passed in are ignored, so every type is handled the same way.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/*
 * A {@linkplain Converter.Factory converter} which uses GSON to
 * serialize instances of class objects.
 *
 * 使用GSON进行序列化，和反序列化
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * factory 的 创建
     */
    public static GsonConverterFactory create(Gson gson) {
        // Fails at setup time instead of with a NullPointerException during the first body
        // conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // TypeToken.get keeps generic parameters, so a declared List<Item> gets an adapter for a
        // list of Item rather than a raw list.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    /**
     * 创建一个对象
     * @param parameterAnnotations    代理类，方法中的参数注解
     * @param methodAnnotations        代理类，方法的注解
     * @param retrofit         表示创建的Retrofit类
     */
    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Same adapter lookup as for responses; parameter and method annotations are both ignored.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
