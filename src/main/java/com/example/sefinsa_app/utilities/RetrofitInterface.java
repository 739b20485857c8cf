/*
 * Declares four multipart POSTs, two to avales.php and two to clientes.php, each answered with a
 * ResponseMe. Two of them create a row from its text fields plus files, and two add files to a row
 * named by id. All four send the file parts in one list and the text as named RequestBody parts,
 * along with two file counts.
 */
package com.example.sefinsa_app.utilities;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Multipart uploads of the rows and photos recorded offline, relative to API.url.
 */
public interface RetrofitInterface {
    @Multipart
    @POST("avales.php")
    Call<ResponseMe> registrarAval(@Part List<MultipartBody.Part> archivos,
                                   @Part("func") RequestBody func,
                                   @Part("nombre") RequestBody nombre,
                                   @Part("direccion") RequestBody direccion,
                                   @Part("telefono") RequestBody telefono,
                                   @Part("ruta_id") RequestBody rutaId,
                                   @Part("poblacion_id") RequestBody poblacionId,
                                   @Part("colocadora_id") RequestBody colocadoraId,
                                   @Part("otras_referencias") RequestBody otrasReferencias,
                                   @Part("garantias") RequestBody garantias,
                                   @Part("cantidad_archivos_garantias_aval") RequestBody cantidadArchivosGarantias,
                                   @Part("cantidad_archivos_aval") RequestBody cantidadArchivos,
                                   @Part("latitud") RequestBody latitud,
                                   @Part("longitud") RequestBody longitud);

    /**
     * Same shape as registrarAval, but the parts come in a different order and a trailing aval_id
     * is added. Retrofit leaves out a part whose value is null, so a null avalId sends no aval_id
     * field, while a body holding an empty string still sends it.
     */
    @Multipart
    @POST("clientes.php")
    Call<ResponseMe> registrarClienteSolo(@Part List<MultipartBody.Part> archivos,
                                          @Part("func") RequestBody func,
                                          @Part("nombre") RequestBody nombre,
                                          @Part("direccion") RequestBody direccion,
                                          @Part("telefono") RequestBody telefono,
                                          @Part("otras_referencias") RequestBody otrasReferencias,
                                          @Part("garantias") RequestBody garantias,
                                          @Part("ruta_id") RequestBody rutaId,
                                          @Part("poblacion_id") RequestBody poblacionId,
                                          @Part("colocadora_id") RequestBody colocadoraId,
                                          @Part("cantidad_archivos_garantias_cliente") RequestBody cantidadArchivosGarantias,
                                          @Part("cantidad_archivos_cliente") RequestBody cantidadArchivos,
                                          @Part("latitud") RequestBody latitud,
                                          @Part("longitud") RequestBody longitud,
                                          @Part("aval_id") RequestBody avalId);

    /**
     * Sends only the files, func, the target id and the two counts. No personal fields travel with
     * it.
     */
    @Multipart
    @POST("avales.php")
    Call<ResponseMe> subirFotosA(@Part List<MultipartBody.Part> archivos,
                                 @Part("func") RequestBody func,
                                 @Part("aval_id") RequestBody avalId,
                                 @Part("cantidad_archivos_garantias_aval") RequestBody cantidadArchivosGarantias,
                                 @Part("cantidad_archivos_aval") RequestBody cantidadArchivos);

    /**
     * Same as subirFotosA, but posted to clientes.php with the target under cliente_id.
     */
    @Multipart
    @POST("clientes.php")
    Call<ResponseMe> subirFotosCA(@Part List<MultipartBody.Part> archivos,
                                  @Part("func") RequestBody func,
                                  @Part("cliente_id") RequestBody clienteId,
                                  @Part("cantidad_archivos_garantias_cliente") RequestBody cantidadArchivosGarantias,
                                  @Part("cantidad_archivos_cliente") RequestBody cantidadArchivos);
}
