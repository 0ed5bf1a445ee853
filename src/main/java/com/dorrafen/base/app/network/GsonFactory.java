/*
 * Builds Gson instances, and a Retrofit converter factory around them, from a shared static
 * registry of type adapters. The static block registers a Date deserializer that reads epoch
 * milliseconds. It also registers a ResponseData deserializer that reads code and msg and turns
 * data into the response's type argument. Other code may add or replace adapters, but only Gson
 * instances built afterwards see them.
 */
package com.dorrafen.base.app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.dorrafen.base.app.model.ResponseData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class GsonFactory {

    /**
     * Keyed by type, so registering the same type again replaces the earlier adapter.
     */
    private static Map<Type, Object> typeAdapters = new HashMap<Type, Object>();

    static{
        registerTypeAdapter(Date.class, new JsonDeserializer(){
            public Date parseDate(JsonElement element, Type type, JsonDeserializationContext context) {
                // The element must be a JSON number of milliseconds since the epoch; e.g. 0 gives
                // the epoch itself.
                return new Date(element.getAsJsonPrimitive().getAsLong());
            }

            @Override
            public Object deserialize(JsonElement element, Type type, JsonDeserializationContext jsonDeserializationContext) {
                return parseDate(element,type,jsonDeserializationContext);
            }
        });
        registerTypeAdapter(ResponseData.class, new JsonDeserializer(){
            public ResponseData parseResponseData(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

                try {
                    JsonObject rootObj = json.getAsJsonObject();
                    // An empty-string data value is removed so it is not deserialized into the
                    // target type; a non-primitive data value throws here, and the empty catch
                    // ignores it.
                    if(rootObj.has("data")){
                        JsonPrimitive object = rootObj.getAsJsonPrimitive("data");
                        if (object.isString() && "".equals(object.getAsString())) {
                            rootObj.remove("data");
                        }
                    }
                } catch(Exception e){}
                try {
                    JsonObject rootObj = json.getAsJsonObject();
                    if(rootObj.has("data")){
                        // In the same way, data is dropped when it is an empty object; a data
                        // value that is not an object throws and is ignored.
                        JsonObject object = rootObj.getAsJsonObject("data");
                        if ((object.isJsonObject() || object.isJsonArray())  && object.size() == 0) {
                            rootObj.remove("data");
                        }
                    }
                } catch(Exception e){}
                ResponseData<Object> responseData = new ResponseData<Object>();
                JsonObject jsonObject = json.getAsJsonObject();
                // code and msg must be present as primitives, or this throws.
                responseData.setCode(jsonObject.getAsJsonPrimitive("code").getAsInt());
                responseData.setMsg(jsonObject.getAsJsonPrimitive("msg").getAsString());
                // typeOfT must be parameterized, as in ResponseData<User>, whose first argument
                // User is the target type for data; removed data is passed on as null.
                Object result = context.deserialize(jsonObject.get("data"), ((ParameterizedType) typeOfT).getActualTypeArguments()[0]);
                responseData.setData(result);

                return responseData;
            }

            @Override
            public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
                return parseResponseData(jsonElement,type,jsonDeserializationContext);
            }
        });
    }

    public static Converter.Factory createRetrofit(){
        // Each call builds a fresh Gson, so it holds only the adapters registered up to that
        // moment.
        return GsonConverterFactory.create(createGson());
    }

    public static void registerTypeAdapter(Type type, Object typeAdapter){
        typeAdapters.put(type,typeAdapter);
    }

    public static Gson createGson() {
        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
        if(null != typeAdapters && !typeAdapters.isEmpty()){
            // HashMap order is undefined, so the order in which different types were registered
            // carries no meaning.
            for(Type type : typeAdapters.keySet()){
                Object typeAdapter = typeAdapters.get(type);
                gb.registerTypeAdapter(type,typeAdapter);
            }
        }
        return gb.create();
    }
}
