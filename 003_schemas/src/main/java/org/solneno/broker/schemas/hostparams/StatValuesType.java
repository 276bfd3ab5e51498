package org.solneno.broker.schemas.hostparams;

/**
 * Class StatValuesType.
 */

public class StatValuesType implements java.io.Serializable
{

  //--------------------------/

  // - Class/Member Variables -

  // --------------------------/

  private double _max;

  /**
   * keeps track of state for field: _max
   */

  private boolean _has_max;

  /**
   * Each double has a _has_ flag because a primitive cannot be null. The flag tells an unset value
   * apart from a set 0.0.
   */
  private double _min;

  /**
   * keeps track of state for field: _min
   */

  private boolean _has_min;

  private double _avg;

  /**
   * keeps track of state for field: _avg
   */

  private boolean _has_avg;

  private double _sd;

  /**
   * keeps track of state for field: _sd
   */

  private boolean _has_sd;

  /**
   * Time has no flag; null means it is absent.
   */
  private TimeSlotType _time;

  // ----------------/

  // - Constructors -

  // ----------------/

  public StatValuesType()

  {

    super();

  } // -- org.solneno.broker.schemas.hostparams.StatValuesType()

  // -----------/

  // - Methods -

  // -----------/

  public void deleteAvg()

  {

    // Only the flag is cleared. getAvg still returns the old value, so check hasAvg first.
    this._has_avg = false;

  } // -- void deleteAvg()

  public void deleteMax()

  {

    this._has_max = false;

  } // -- void deleteMax()

  public void deleteMin()

  {

    this._has_min = false;

  } // -- void deleteMin()

  public void deleteSd()

  {

    this._has_sd = false;

  } // -- void deleteSd()

  /**
   * Returns 0.0 if the value was never set, and the stale value after deleteAvg.
   */
  public double getAvg()

  {

    return this._avg;

  } // -- double getAvg()

  public double getMax()

  {

    return this._max;

  } // -- double getMax()

  public double getMin()

  {

    return this._min;

  } // -- double getMin()

  public double getSd()

  {

    return this._sd;

  } // -- double getSd()

  public TimeSlotType getTime()

  {

    return this._time;

  } // -- TimeSlotType getTime()

  public boolean hasAvg()

  {

    return this._has_avg;

  } // -- boolean hasAvg()

  public boolean hasMax()

  {

    return this._has_max;

  } // -- boolean hasMax()

  public boolean hasMin()

  {

    return this._has_min;

  } // -- boolean hasMin()

  public boolean hasSd()

  {

    return this._has_sd;

  } // -- boolean hasSd()

  public boolean isValid()

  {

    try

    {

      validate();

    }

    catch (org.exolab.castor.xml.ValidationException vex)

    {

      // Only ValidationException becomes false; other exceptions propagate.
      return false;

    }

    return true;

  } // -- boolean isValid()

  public void marshal(java.io.Writer out)

      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    // Writes the values as XML. This can fail with ValidationException as well as
    // MarshalException.
    org.exolab.castor.xml.Marshaller.marshal(this, out);

  } // -- void marshal(java.io.Writer)

  public void marshal(org.xml.sax.ContentHandler handler)

      throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    org.exolab.castor.xml.Marshaller.marshal(this, handler);

  } // -- void marshal(org.xml.sax.ContentHandler)

  public void setAvg(double avg)

  {

    this._avg = avg;

    // Setting the flag marks the value as present, even when it is 0.0.
    this._has_avg = true;

  } // -- void setAvg(double)

  public void setMax(double max)

  {

    this._max = max;

    this._has_max = true;

  } // -- void setMax(double)

  public void setMin(double min)

  {

    this._min = min;

    this._has_min = true;

  } // -- void setMin(double)

  public void setSd(double sd)

  {

    this._sd = sd;

    this._has_sd = true;

  } // -- void setSd(double)

  public void setTime(TimeSlotType time)

  {

    this._time = time;

  } // -- void setTime(TimeSlotType)

  public static org.solneno.broker.schemas.hostparams.StatValuesType unmarshalStatValuesType(java.io.Reader reader)

      throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException

  {

    // Returns a new instance parsed from the reader.
    return (org.solneno.broker.schemas.hostparams.StatValuesType) org.exolab.castor.xml.Unmarshaller

        .unmarshal(org.solneno.broker.schemas.hostparams.StatValuesType.class, reader);

  } // -- org.solneno.broker.schemas.hostparams.StatValuesType

  // unmarshalStatValuesType(java.io.Reader)

  public void validate() throws org.exolab.castor.xml.ValidationException

  {

    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();

    validator.validate(this);

  } // -- void validate()
}
