/*
 * Holds one resource that is either a ComputingResource or a QueueResource, with a shared choice
 * field pointing at whichever was set last.
 */
package org.solneno.broker.schemas.hostparams;

/**
 * Class ResourcesItem.
 */

public class ResourcesItem implements java.io.Serializable
{

  //--------------------------/

  // - Class/Member Variables -

  // --------------------------/

  private java.lang.Object _choiceValue;

  private ComputingResource _computingResource;

  private QueueResource _queueResource;

  // ----------------/

  // - Constructors -

  // ----------------/

  public ResourcesItem()

  {

    super();

  } // -- org.solneno.broker.schemas.hostparams.ResourcesItem()

  // -----------/

  // - Methods -

  // -----------/

  public java.lang.Object getChoiceValue()

  {

    return this._choiceValue;

  } // -- java.lang.Object getChoiceValue()

  public ComputingResource getComputingResource()

  {

    return this._computingResource;

  } // -- ComputingResource getComputingResource()

  public QueueResource getQueueResource()

  {

    return this._queueResource;

  } // -- QueueResource getQueueResource()

  public void setComputingResource(ComputingResource computingResource)

  {

    this._computingResource = computingResource;

    // Each setter also updates the choice but leaves the other field as it was. After
    // setComputingResource then setQueueResource, both getters return values while getChoiceValue
    // returns the queue resource. Setting null makes the choice null.
    this._choiceValue = computingResource;

  } // -- void setComputingResource(ComputingResource)

  public void setQueueResource(QueueResource queueResource)

  {

    this._queueResource = queueResource;

    this._choiceValue = queueResource;

  } // -- void setQueueResource(QueueResource)
}
