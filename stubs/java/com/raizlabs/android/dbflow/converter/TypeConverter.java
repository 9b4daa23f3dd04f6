// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): TypeConverter, converts a model field type to and from a type SQLite stores.
package com.raizlabs.android.dbflow.converter;

/**
 * @param <DataClass>  the type stored in the column
 * @param <ModelClass> the type of the model's field
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
