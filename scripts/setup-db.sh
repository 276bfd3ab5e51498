#!/bin/bash
# The registry database on this machine, from Debian's packages: PostgreSQL on localhost:5432,
# role broker (password broker), database broker, and in it the schemas that
# 001_broker/root/etc/jdo-conf.xml names, each with the tables of 001_broker/root/etc/sql/create.sql.
# Idempotent; run as root.
set -euo pipefail
cd "$(dirname "$0")/.."
SCHEMAS="jobregistry jobregistry_active proxyregistry eventsregistry"
export DEBIAN_FRONTEND=noninteractive

if ! command -v pg_ctlcluster >/dev/null || ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
  apt-get update -q
  apt-get install -y -q postgresql
fi

# no systemd here: the cluster is started through Debian's wrapper
VERSION=$(ls -d /usr/lib/postgresql/*/bin/postgres | cut -d/ -f5 | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$VERSION main" || pg_createcluster "$VERSION" main
pg_lsclusters -h | grep -q "^$VERSION main .* online" || pg_ctlcluster "$VERSION" main start

psql_admin() { su postgres -c "psql -v ON_ERROR_STOP=1 -q $*"; }
psql_admin "-tAc \"SELECT 1 FROM pg_roles WHERE rolname='broker'\"" | grep -q 1 \
  || psql_admin "-c \"CREATE ROLE broker LOGIN PASSWORD 'broker'\""
psql_admin "-tAc \"SELECT 1 FROM pg_database WHERE datname='broker'\"" | grep -q 1 \
  || psql_admin "-c \"CREATE DATABASE broker OWNER broker\""

for schema in $SCHEMAS; do
  { echo "CREATE SCHEMA IF NOT EXISTS $schema; SET search_path TO $schema;"
    cat 001_broker/root/etc/sql/create.sql; } \
    | PGPASSWORD=broker PGOPTIONS="-c client_min_messages=warning" psql -h localhost -U broker -d broker -v ON_ERROR_STOP=1 -q
done
echo "registry database ready: schemas $SCHEMAS in database broker on localhost:5432"
