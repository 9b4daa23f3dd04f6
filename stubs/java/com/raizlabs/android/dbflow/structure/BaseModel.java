// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): BaseModel, a model that saves, inserts, updates and deletes itself.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Holds no state of its own (nothing for Gson or Parcelable to carry); each call looks up the
 * adapter registered for the runtime class, so only classes registered in the generated database
 * holder can use these methods.
 */
public class BaseModel {

    @SuppressWarnings("unchecked")
    public ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /**
     * Updates the row with this primary key when it exists, inserts it otherwise.
     */
    public void save() {
        getModelAdapter().save(this);
    }

    public void insert() {
        getModelAdapter().insert(this);
    }

    public void update() {
        getModelAdapter().update(this);
    }

    public void delete() {
        getModelAdapter().delete(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }
}
