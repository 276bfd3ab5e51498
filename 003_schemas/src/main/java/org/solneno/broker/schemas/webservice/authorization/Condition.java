/*
 * Bundles four ConditionType parts, one each for operation, user, project and job, with an enabled
 * flag and a ConditionTypeType that sets how the parts are joined. Every field has a plain getter
 * and setter; the parts start null and the flag false.
 */
package org.solneno.broker.schemas.webservice.authorization;

/**
 * A condition on the operation, user, project and job of a request, its parts joined by AND or OR.
 */
public class Condition implements java.io.Serializable {

    /**
     * A primitive boolean, so a Condition whose flag was never set reads as disabled.
     */
    private boolean _enabled;

    /**
     * Null until setType runs; nothing in this class sets a default join.
     */
    private org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeType _type;

    /**
     * Each part is a separate ConditionType object, and nothing here requires any of the four to
     * be set.
     */
    private ConditionType _operation;

    private ConditionType _user;

    private ConditionType _project;

    private ConditionType _job;

    public Condition() {
        super();
    }

    public boolean isEnabled() {
        return this._enabled;
    }

    public void setEnabled(final boolean enabled) {
        this._enabled = enabled;
    }

    public org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeType getType() {
        return this._type;
    }

    public void setType(final org.solneno.broker.schemas.webservice.authorization.types.ConditionTypeType type) {
        this._type = type;
    }

    public ConditionType getOperation() {
        return this._operation;
    }

    public void setOperation(final ConditionType operation) {
        this._operation = operation;
    }

    public ConditionType getUser() {
        return this._user;
    }

    public void setUser(final ConditionType user) {
        this._user = user;
    }

    public ConditionType getProject() {
        return this._project;
    }

    public void setProject(final ConditionType project) {
        this._project = project;
    }

    public ConditionType getJob() {
        return this._job;
    }

    public void setJob(final ConditionType job) {
        this._job = job;
    }

}
