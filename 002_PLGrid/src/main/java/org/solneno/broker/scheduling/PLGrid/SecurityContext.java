/*
 * Holds a user's identity for scheduling: the user DN, project and GSS proxy credential, plus VO
 * names read from VOMS attributes in the credential's certificate chain. isVomsUser() and getVO()
 * both cast the credential to GlobusGSSCredentialImpl, so a credential of that type must be set
 * before either is called.
 */
package org.solneno.broker.scheduling.PLGrid;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.globus.gsi.gssapi.GlobusGSSCredentialImpl;
import org.ietf.jgss.GSSCredential;
import org.italiangrid.voms.VOMSAttribute;
import org.italiangrid.voms.VOMSValidators;
import org.italiangrid.voms.ac.VOMSACValidator;

public class SecurityContext
{
	protected final String VOMS_EXTENSION = "1.3.6.1.4.1.8005.100.100.5";

	protected String userDn, project;
	protected GSSCredential proxyCertificate;
	protected List<String> vos;

	public void setUserDn(String userDn)
	{
		this.userDn = userDn;
	}

	public String getUserDn()
	{
		return userDn;
	}

	public void setProject(String project)
	{
		this.project = project;
	}

	public String getProject()
	{
		return project;
	}

	public void setProxyCertificate(GSSCredential proxyCertificate)
	{
		this.proxyCertificate = proxyCertificate;
	}

	public GSSCredential getProxyCertificate()
	{
		return proxyCertificate;
	}

	public boolean isVomsUser()
	{
		// Returns true when any certificate in the chain carries the extension named by
		// VOMS_EXTENSION.
		X509Certificate[] chain = ((GlobusGSSCredentialImpl) proxyCertificate).getCertificateChain();
		for (X509Certificate certificate : chain)
			if (certificate.getExtensionValue(VOMS_EXTENSION) != null)
				return true;

		return false;
	}

	public List<String> getVO()
	{
		// The list is computed once and cached. A non-VOMS user caches an empty list, and the
		// validator is shut down even when validation throws.
		if (vos == null) {
			vos = new ArrayList<String>();
			if (isVomsUser()) {
				X509Certificate[] chain = ((GlobusGSSCredentialImpl) proxyCertificate).getCertificateChain();
				VOMSACValidator validator = VOMSValidators.newValidator();
				try {
					List<VOMSAttribute> vomsAttrs = validator.validate(chain);
					if (vomsAttrs.size() > 0) {
						for (VOMSAttribute va : vomsAttrs) {
							// Attributes without a VO name are skipped.
							if (va.getVO() != null)
								vos.add(va.getVO());
						}
					}
				} finally {
					validator.shutdown();
				}
			}
		}
		return vos;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("userDn: ").append(userDn).append("\n");
		builder.append("Project: ").append(project).append("\n");

		return builder.toString();
	}
}
