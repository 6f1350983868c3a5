/*
 * Gson TypeToken subclass that carries CSAdItemModel as its generic type.
 */
package com.calvotro.classtable

import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.google.gson.reflect.TypeToken

class AdItemModelTypeToken : TypeToken<CSAdItemModel>(){

}
