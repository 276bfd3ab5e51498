#!/bin/bash
# The local grid on this machine, from Debian's packages: a simple CA, host and user
# certificates, the user's proxy, a grid-mapfile, the broker's service credential, and the
# GridFTP server on localhost:2811. Idempotent; run as root.
# The user's certificate and proxy belong to whoever runs it (the proxy in /tmp/x509up_u<uid>);
# the GridFTP server maps that certificate to the unix account GRID_USER (default griduser), as
# it does not let a certificate act as root.
set -euo pipefail
GRID_USER=${GRID_USER:-griduser}
HOSTS="localhost node16.site-a.example qcg.site-a.example qcg.site-b.example"
CA_DIR=/var/lib/globus/simple_ca
export DEBIAN_FRONTEND=noninteractive

if ! command -v globus-gridftp-server >/dev/null && [ ! -x /usr/sbin/globus-gridftp-server ]; then
  apt-get update -q
  apt-get install -y -q globus-gridftp-server-progs globus-simple-ca globus-proxy-utils \
    globus-gass-copy-progs globus-gsi-cert-utils-progs
fi

# the host names fixed in the tools (B/tests/transfer) point at this machine
for h in $HOSTS; do
  [ "$h" = localhost ] || grep -q " $h\$" /etc/hosts || echo "127.0.0.1 $h" >> /etc/hosts
done

# CA
if [ ! -f $CA_DIR/cacert.pem ]; then
  grid-ca-create -noint -subject "cn=Broker Local CA, ou=local, o=Grid" -pass globus -nobuild -days 3650 >/dev/null
fi
HASH=$(openssl x509 -noout -hash -in $CA_DIR/cacert.pem)
mkdir -p /etc/grid-security/certificates
cp $CA_DIR/cacert.pem /etc/grid-security/certificates/$HASH.0
cat > /etc/grid-security/certificates/$HASH.signing_policy <<POL
access_id_CA   X509   '/O=Grid/OU=local/CN=Broker Local CA'
pos_rights     globus CA:sign
cond_subjects  globus '"/O=Grid/*"'
POL

sign() { # sign REQ OUT
  grid-ca-sign -in "$1" -out "$2" -passin pass:globus -dir $CA_DIR -force >/dev/null 2>&1 \
    || grid-ca-sign -in "$1" -out "$2" -passin pass:globus -dir $CA_DIR >/dev/null
}

# host certificate, naming this machine and the host names fixed in the tools
if [ ! -f /etc/grid-security/hostcert.pem ]; then
  openssl req -new -newkey rsa:2048 -nodes -subj "/O=Grid/OU=local/CN=host\/localhost" \
    -keyout /etc/grid-security/hostkey.pem -out /tmp/hostcert_request.pem 2>/dev/null
  printf 'subjectAltName=%s\n' "$(for h in $HOSTS; do printf 'DNS:%s,' $h; done | sed 's/,$//')" > /tmp/hostcert_ext.cnf
  openssl x509 -req -in /tmp/hostcert_request.pem -CA $CA_DIR/cacert.pem -CAkey $CA_DIR/private/cakey.pem \
    -passin pass:globus -CAcreateserial -days 3650 -sha256 -extfile /tmp/hostcert_ext.cnf \
    -out /etc/grid-security/hostcert.pem 2>/dev/null
  chmod 600 /etc/grid-security/hostkey.pem
fi

id "$GRID_USER" >/dev/null 2>&1 || useradd -m "$GRID_USER"

# user certificate and proxy
HOME_DIR=$HOME
mkdir -p "$HOME_DIR/.globus"
if [ ! -f "$HOME_DIR/.globus/usercert.pem" ]; then
  openssl req -new -newkey rsa:2048 -nodes -subj "/O=Grid/OU=local/CN=Broker User" \
    -keyout "$HOME_DIR/.globus/userkey.pem" -out /tmp/usercert_request.pem 2>/dev/null
  sign /tmp/usercert_request.pem "$HOME_DIR/.globus/usercert.pem"
  chmod 400 "$HOME_DIR/.globus/userkey.pem"
fi
USER_DN=$(openssl x509 -noout -subject -nameopt compat -in "$HOME_DIR/.globus/usercert.pem" | sed 's/^subject= *//')
# jglobus 2.1.0 reads only the PKCS#1 form of a proxy's key (BEGIN RSA PRIVATE KEY); OpenSSL 3
# writes PKCS#8: rewrite the key block in place
traditional_key() { # traditional_key PROXY
  local key; key=$(awk '/BEGIN PRIVATE KEY/,/END PRIVATE KEY/' "$1" | openssl rsa -traditional 2>/dev/null) || return 0
  [ -n "$key" ] || return 0
  awk -v key="$key" '/BEGIN PRIVATE KEY/{print key; skip=1} !skip{print} /END PRIVATE KEY/{skip=0}' "$1" > "$1.tmp"
  cat "$1.tmp" > "$1"; rm -f "$1.tmp"
}
grid-proxy-init -q -rfc -valid 168:00 -cert "$HOME_DIR/.globus/usercert.pem" -key "$HOME_DIR/.globus/userkey.pem" \
  -out /tmp/x509up_u$(id -u) </dev/null
traditional_key /tmp/x509up_u$(id -u)
echo "\"$USER_DN\" $GRID_USER" > /etc/grid-security/grid-mapfile

# the broker's service credential: a proxy of the user's certificate in the broker root
ROOT=$(cd "$(dirname "$0")/.." && pwd)/001_broker/root
# with the broker's working folders (config.prop's broker.jobsDir and broker.tmpDir) and the folder
# where resource discovery keeps each provider's attributes (fixed in QcgResourceProvider)
mkdir -p "$ROOT/var/jobs" "$ROOT/var/tmp" /var/log/qcg/qcg-broker/resources
grid-proxy-init -q -rfc -valid 168:00 -cert "$HOME_DIR/.globus/usercert.pem" -key "$HOME_DIR/.globus/userkey.pem" \
  -out "$ROOT/var/serviceproxy.pem" </dev/null
traditional_key "$ROOT/var/serviceproxy.pem"
chmod 600 "$ROOT/var/serviceproxy.pem"

# GridFTP server; it accepts TLS 1.0 as well, the only protocol of jglobus 2.1.0's GSI (OpenSSL 3
# allows it at security level 0 alone; the Java side: 001_broker/root/etc/java.security)
if ! (exec 3<>/dev/tcp/127.0.0.1/2811) 2>/dev/null; then
  GLOBUS_GSSAPI_MIN_TLS_PROTOCOL=TLS1_VERSION_DEPRECATED GLOBUS_GSSAPI_CIPHERS='HIGH:@SECLEVEL=0' \
    globus-gridftp-server -S -p 2811 -d error -l /var/log/gridftp.log
  for i in $(seq 1 20); do (exec 3<>/dev/tcp/127.0.0.1/2811) 2>/dev/null && break; sleep 0.5; done
fi
echo "local grid ready: CA $HASH, user \"$USER_DN\", GridFTP on localhost:2811"
