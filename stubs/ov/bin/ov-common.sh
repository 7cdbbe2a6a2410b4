# Shared part of the stand-ins for the agent's command-line tools (ovcert, ovcm, ovcoreid,
# ovconfget, ovconfchg, ovc). They keep the agent's state under $OvDataDir (else /var/opt/OV),
# where the agent library stand-ins in stubs/src/main/java (com.hp.ov.*) read it:
#   conf/<group>/<namespace>    configuration values, one KEY=VALUE line each
#   keystore/<group>/trusted/   trusted certificates, <alias>.pem
#   keystore/<group>/private/   certificates with their key: <alias>.pem and <alias>.p12, the key
#                               protected by the store's own random secret (keystore/<group>/.secret)
# <group> is the resource group given with -ovrg, "default" without. Keys and certificates are
# made with the JDK's keytool. Errors go to standard error with a non-zero exit code.

DATA=${OvDataDir:-/var/opt/OV}
KEYTOOL=keytool
if [ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then
    KEYTOOL=$JAVA_HOME/bin/keytool
fi
WORK=$(mktemp -d) || exit 1
trap 'rm -rf "$WORK"' EXIT

fail() {
    code=$1
    shift
    echo "ERROR: $*" >&2
    exit "$code"
}

# Sets RG from "-ovrg <group>" among the arguments.
ov_group() {
    RG=default
    while [ $# -gt 0 ]; do
        if [ "$1" = "-ovrg" ] && [ -n "$2" ]; then
            RG=$2
        fi
        shift
    done
}

# Prints the value of the option named $1 among the further arguments ("-file x" gives x).
opt() {
    name=$1
    shift
    while [ $# -gt 0 ]; do
        if [ "$1" = "$name" ]; then
            echo "$2"
            return
        fi
        shift
    done
}

conf_file() {
    mkdir -p "$DATA/conf/$1" && echo "$DATA/conf/$1/$2"
}

conf_get() {
    f=$(conf_file "$1" "$2") || exit 1
    [ -f "$f" ] && sed -n "s/^$3=//p" "$f" | tail -n 1
}

conf_clear() {
    f=$(conf_file "$1" "$2") || exit 1
    if [ -f "$f" ]; then
        grep -v "^$3=" "$f" > "$WORK/conf" || true
        cat "$WORK/conf" > "$f"
    fi
}

conf_set() {
    conf_clear "$1" "$2" "$3"
    echo "$3=$4" >> "$(conf_file "$1" "$2")"
}

new_uuid() {
    if [ -r /proc/sys/kernel/random/uuid ]; then
        cat /proc/sys/kernel/random/uuid
    else
        od -An -tx1 -N16 /dev/urandom | tr -d ' \n' | sed 's/^\(.\{8\}\)\(.\{4\}\)\(.\{4\}\)\(.\{4\}\)/\1-\2-\3-\4-/'
    fi
}

store() {
    mkdir -p "$DATA/keystore/$1/trusted" "$DATA/keystore/$1/private" && echo "$DATA/keystore/$1"
}

secret() {
    s=$(store "$1") || exit 1
    if [ ! -s "$s/.secret" ]; then
        od -An -tx1 -N16 /dev/urandom | tr -d ' \n' > "$s/.secret"
    fi
    cat "$s/.secret"
}

# Runs keytool, showing its output only when it fails.
kt() {
    "$KEYTOOL" "$@" > "$WORK/keytool.log" 2>&1 || { cat "$WORK/keytool.log" >&2; exit 1; }
}

# Records the time the trusted certificates of group $1 changed, as the agent does.
trusts_changed() {
    conf_set "$1" sec.cm.certificates LAST_TRUSTED_CERT_UPDATE "$(LC_ALL=C date '+%a %b %d %H:%M:%S %Y')"
}

# Stores the key entry of the PKCS#12 file $2 (password $3) in group $1 under the common name of
# its certificate (PKCS#12 keeps aliases in lower case only); prints that name.
import_key() {
    s=$(store "$1") || exit 1
    pw=$(secret "$1") || exit 1
    "$KEYTOOL" -list -v -keystore "$2" -storetype PKCS12 -storepass "$3" > "$WORK/list" 2>&1 || { cat "$WORK/list" >&2; exit 1; }
    grep -q '^Entry type: PrivateKeyEntry' "$WORK/list" || fail 1 "No key in $2"
    src=$(sed -n 's/^Alias name: //p' "$WORK/list" | head -n 1)
    alias=$(sed -n 's/^Owner: CN=\([^,]*\).*/\1/p' "$WORK/list" | head -n 1)
    rm -f "$s/private/$alias.p12"
    kt -importkeystore -noprompt -srckeystore "$2" -srcstoretype PKCS12 -srcstorepass "$3" -srcalias "$src" \
        -destkeystore "$s/private/$alias.p12" -deststoretype PKCS12 -deststorepass "$pw" -destkeypass "$pw" -destalias "$alias"
    kt -exportcert -rfc -alias "$alias" -keystore "$s/private/$alias.p12" -storepass "$pw" -file "$s/private/$alias.pem"
    echo "$alias"
}

# Trusts the certificate file $2 under alias $3 in group $1; prints "changed" when it is new.
trust() {
    s=$(store "$1") || exit 1
    if ! cmp -s "$2" "$s/trusted/$3.pem"; then
        cp "$2" "$s/trusted/$3.pem"
        trusts_changed "$1"
        echo changed
    fi
}
